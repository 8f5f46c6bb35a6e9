/*
 * Task that checks, after an import attempt, whether the target file now exists. If it does, the
 * task clears the current entry of the local map index, shows a success message and reports the
 * import to the listener with silent set to false. Otherwise it reports a cancel with the same
 * item, file and overwrite flag.
 */
package app.landmarks;

import java.io.File;

class ImportMapRunnable extends SafeTask
{
    final MapImporter importer;
    private final File file;
    private final UiContext activity;
    private final ImportMapListener listener;
    private final FileEntry item;
    private final boolean overwrite;

    ImportMapRunnable(MapImporter importer, Object owner, File file, UiContext activity, ImportMapListener listener, FileEntry item, boolean overwrite)
    {
        super(owner);
        this.importer = importer;
        this.file = file;
        this.activity = activity;
        this.listener = listener;
        this.item = item;
        this.overwrite = overwrite;
    }

    @Override
    public void runTask()
    {
        if( this.file.exists() )
        {
            // notify that the import was successful
            this.importer.target.getLocalMapIndex().clearCurrent();
            // The message joins two resource strings: the import button label, then ": ", then the
            // success text.
            Dialogs2.showMessage(this.activity, ResourceStrings.getString(StringResourceIds.core_button_import)+": "+ResourceStrings.getString(StringResourceIds.core_toolkit_success));
            this.listener.importMap(this.item, this.file, this.overwrite, false);
        }
        else
        {
            this.listener.cancelImport(this.item, this.file, this.overwrite, false);
        }
    }

}
