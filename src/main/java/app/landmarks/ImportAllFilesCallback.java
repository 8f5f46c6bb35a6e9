/*
 * Completion step that ImportAllFilesTask queues once the batch import finishes. It reports to the
 * MultipleFilesImportHandler: it passes the target folder when at least one file was imported, and
 * calls handleEmptyImport otherwise.
 */
package app.landmarks;

class ImportAllFilesCallback
extends SafeTask {
    final ImportAllFilesTask task;
    /**
     * True when the task's count of successful imports was above zero.
     */
    private final boolean anyImported;
    private final MultipleFilesImportHandler handler;
    private final UiContext context;
    private final FileEntry folder;

    ImportAllFilesCallback(ImportAllFilesTask importAllFilesTask, Object object, boolean anyImported, MultipleFilesImportHandler multipleFilesImportHandler, UiContext uiContext, FileEntry folder) {
        super(object);
        this.task = importAllFilesTask;
        this.anyImported = anyImported;
        this.handler = multipleFilesImportHandler;
        this.context = uiContext;
        this.folder = folder;
    }

    @Override
    public void runTask() {
        if (this.anyImported) {
            this.handler.handleImport(this.context, this.folder);
        } else {
            this.handler.handleEmptyImport(this.context);
        }
    }
}
