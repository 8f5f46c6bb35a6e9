/*
 * Background progress action that imports a list of GeoFileImportItem entries into one folder, one
 * at a time through GeoFileImporter.importSingle, and counts the successes. Afterwards it
 * registers an ImportAllFilesCallback on the progress dialog, so the handler learns whether
 * anything was imported.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

class ImportAllFilesTask
implements ProgressAction {
    final GeoFileImporter importer;
    private final ArrayList files;
    private final ParserOptions options;
    private final FileEntry folder;
    private final MultipleFilesImportHandler handler;
    private final UiContext context;

    ImportAllFilesTask(GeoFileImporter geoFileImporter, ArrayList files, ParserOptions parserOptions, FileEntry folder, MultipleFilesImportHandler multipleFilesImportHandler, UiContext uiContext) {
        this.importer = geoFileImporter;
        this.files = files;
        this.options = parserOptions;
        this.folder = folder;
        this.handler = multipleFilesImportHandler;
        this.context = uiContext;
    }

    @Override
    public void execute(ProgressDialog progressDialog) {
        try {
            // Automatic WeakCache cleanup is paused for the batch and switched back on once the
            // loop ends.
            WeakCache.setAutoCleanup(false);
            Iterator iterator = this.files.iterator();
            int importedCount = 0;
            while (iterator.hasNext()) {
                GeoFileImportItem geoFileImportItem = (GeoFileImportItem) iterator.next();
                try {
                    if (this.importer.importSingle(progressDialog, this.options, geoFileImportItem, this.folder)) {
                        importedCount++;
                    }
                }
                catch (Throwable throwable) {
                    AppLog.logConcern(this, "doImportAll", AppLog.describe(throwable));
                }
                // The check runs after every file, so the item in progress always finishes before
                // the loop stops.
                if (progressDialog.isReady()) break;
            }
            WeakCache.setAutoCleanup(true);
            progressDialog.addCompletionListener(new ImportAllFilesCallback(this, this, importedCount > 0, this.handler, this.context, this.folder));
        }
        catch (Throwable throwable) {
            AppLog.logSilentException(this, throwable, "doImportAll");
        }
    }
}
