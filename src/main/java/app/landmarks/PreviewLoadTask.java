/*
 * Reads the file preview on the loader thread started by BaseImportView.loadPreview, using the
 * current import settings, then posts the result, which may be null, as a PreviewLoadedTask
 * through the view's task queue.
 */
package app.landmarks;

class PreviewLoadTask extends SafeRunnable {
    final BaseImportView importView;

    PreviewLoadTask(BaseImportView importView, final Object unregisterable) {
        super(unregisterable);

        this.importView = importView;
    }

    @Override
    public void doRun() {
        final StringArrayPair preview = importView.previewProvider.extractStrings(importView.importSettings);
        importView.taskQueue.dispatch(new PreviewLoadedTask(this, importView, preview));
    }
}
