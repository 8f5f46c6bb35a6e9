/*
 * Delivers a loaded preview to populateFields when the view's task queue runs it; a null preview
 * makes populateFields show the error line.
 */
package app.landmarks;

class PreviewLoadedTask extends SafeTask {
    final PreviewLoadTask task;

    private final StringArrayPair preview;

    PreviewLoadedTask(PreviewLoadTask task, final Object unregisterable, final StringArrayPair preview) {
        super(unregisterable);
        this.task = task;


        this.preview = preview;
    }

    @Override
    public void runTask() {
        task.importView.populateFields(preview);
    }
}
