/*
 * Progress action that writes one storage file through the LandmarkReader into the target File,
 * then queues an ImportSingleFileCallback on the progress dialog. A write failure is logged and
 * shown to the user and leaves the FileData null, so the callback takes its empty-import branch.
 */
package app.landmarks;

import java.io.File;

class ImportSingleFileTask
implements ProgressAction {
    final GeoFileImporter importer;
    private final LandmarkReader reader;
    private final StorageFile storageFile;
    private final File file;
    private final UiContext context;
    private final SingleFileImportHandler handler;
    private final boolean flag;

    ImportSingleFileTask(GeoFileImporter geoFileImporter, LandmarkReader landmarkReader, StorageFile storageFile, File file, UiContext uiContext, SingleFileImportHandler singleFileImportHandler, boolean flag) {
        this.importer = geoFileImporter;
        this.reader = landmarkReader;
        this.storageFile = storageFile;
        this.file = file;
        this.context = uiContext;
        this.handler = singleFileImportHandler;
        this.flag = flag;
    }

    @Override
    public void execute(ProgressDialog progress) {
        FileData path = null;
        // Auto-cleanup is off only around the write; because the catch covers every Throwable, it
        // is always switched back on before the callback is queued.
        WeakCache.setAutoCleanup(false);
        try {
            path = this.reader.write(this.storageFile, this.file, progress);
        } catch (Throwable t) {
            AppLog.logSilentConcern(this, "_doImportSingleFile_UIT", "failed to import file '" + this.storageFile + "': " + AppLog.describe(t));
            GeoFileImporter.showImportError(this.context, t);
        }
        WeakCache.setAutoCleanup(true);
        progress.addCompletionListener(new ImportSingleFileCallback(this, this, path, this.handler, this.context, this.reader, this.flag));
    }
}
