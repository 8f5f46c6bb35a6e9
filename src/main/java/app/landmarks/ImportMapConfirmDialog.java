/*
 * Handles the answer to the import confirmation dialog. The positive button imports over the
 * existing file silently through the listener. The negative button restarts the prompt through
 * MapImporter with a unique file derived from the original one. Any other button does nothing.
 */
package app.landmarks;

import android.content.DialogInterface;

import java.io.File;

class ImportMapConfirmDialog extends DialogClickListener
{
    final MapImporter importer;
    private final ImportMapListener listener;
    private final FileEntry item;
    private final File file;
    private final UiContext activity;
    private final StorageFile entry;

    ImportMapConfirmDialog(MapImporter importer, Object owner, ImportMapListener listener, FileEntry item, File file, UiContext activity, StorageFile entry)
    {
        super(owner);
        this.importer = importer;
        this.listener = listener;
        this.item = item;
        this.file = file;
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void handleClick(DialogInterface dialog_INT, int whichButton)
    {
        // Errors are first offered to ErrorHandler with the activity; only when it does not handle
        // them are they logged silently, so a click never throws out of this handler.
        try
        {
            if( whichButton == DialogInterface.BUTTON_POSITIVE )
            {
                // overwrite it silently
                this.listener.importMap(this.item, this.file, true, true);
            }
            else if( whichButton == DialogInterface.BUTTON_NEGATIVE )
            {
                // import again under a unique file name
                this.importer.promptImport(this.activity, this.entry, FileUtil2.uniqueFile(this.file), this.item, this.listener, true);
            }
        }
        catch( Throwable ex )
        {
            if( !ErrorHandler.handleError(this.activity, ex) )
            {
                AppLog.logSilentException(this, ex, "_onImportMap_UIT");
            }
        }
    }

}
