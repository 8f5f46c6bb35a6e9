/*
 * Progress action that imports a storage entry into a local file through MapImporter.doImport,
 * logging its size and the time taken. Success is judged afterwards only by whether the target
 * file exists, and a missing file shows an error through Dialogs2. A thrown error goes first to
 * ErrorHandler; otherwise it is logged and shown in an OK dialog on the progress host.
 */
package app.landmarks;

import java.io.File;

class ImportMapWorker implements ProgressAction
{
    final MapImporter importer;
    private final StorageFile entry;
    private final File file;
    private final UiContext activity;

    ImportMapWorker(MapImporter importer, StorageFile entry, File file, UiContext activity)
    {
        this.importer = importer;
        this.entry = entry;
        this.file = file;
        this.activity = activity;
    }

    @Override
    public void execute(ProgressDialog progress)
    {
        try
        {
            long startTime = System.currentTimeMillis();

            AppLog.logValue(this, "importing '"+this.entry.getName()+"' ("+FileUtil2.formatSize(entry.length())+")");
            // The entry name is given to the progress dialog before the import starts.
            progress.lookup(this.entry.getName());

            // import the map file into the local file
            this.importer.doImport(progress, this.entry, this.file);

            AppLog.debugValue(this, "import done in "+(System.currentTimeMillis()-startTime)+"ms");

            // notify if the import failed
            if( !this.file.exists() )
            {
                Dialogs2.showError(this.activity, ResourceStrings.getString(StringResourceIds.core_toolkit_error_action_failed_s_1p, ResourceStrings.getString(StringResourceIds.core_button_import)));
            }
        }
        catch( Throwable ex )
        {
            // canceled/error case
            if( !ErrorHandler.handleError(this.activity, ex) )
            {
                // Unhandled errors are logged non-silently and shown with the failure text plus a
                // description of the exception.
                AppLog.logException(this, ex, "_doImportMap_BT");
                Dialogs.showErrorOkDialog(progress.getHost(), ResourceStrings.getString(StringResourceIds.core_toolkit_error_action_failed_s_1p, ResourceStrings.getString(StringResourceIds.core_button_import)), AppLog.describe(ex));
            }
        }
    }

}
