/*
 * Completion step that ImportSingleFileTask queues on the progress dialog. When FileData was
 * written, it calls handleImport with the stored flag and false for direct. When the write failed
 * and left the data null, it calls handleEmptyImport with true.
 */
package app.landmarks;

class ImportSingleFileCallback
extends SafeTask {
    final ImportSingleFileTask task;
    private final FileData fileData;
    private final SingleFileImportHandler handler;
    private final UiContext context;
    private final LandmarkReader reader;
    private final boolean flag;

    ImportSingleFileCallback(ImportSingleFileTask importSingleFileTask, Object object, FileData fileData, SingleFileImportHandler singleFileImportHandler, UiContext uiContext, LandmarkReader landmarkReader, boolean flag) {
        super(object);
        this.task = importSingleFileTask;
        this.fileData = fileData;
        this.handler = singleFileImportHandler;
        this.context = uiContext;
        this.reader = landmarkReader;
        this.flag = flag;
    }

    @Override
    public void runTask() {
        if (this.fileData != null) {
            this.handler.handleImport(this.context, this.reader, this.fileData, this.flag, false);
        } else {
            this.handler.handleEmptyImport(this.context, this.reader, true);
        }
    }
}
