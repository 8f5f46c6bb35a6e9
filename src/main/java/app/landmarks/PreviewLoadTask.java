package app.landmarks;

/**
 * Runs off the UI path. It extracts the preview from the current settings and queues
 * populateFields.
 */
class PreviewLoadTask extends SafeRunnable {
    final BaseImportView owner4;

    PreviewLoadTask(BaseImportView owner4, final Object unregisterable) {
        super(unregisterable);

        this.owner4 = owner4;
    }

    @Override
    public void doRun() {
        final StringArrayPair preview = owner4.previewProvider.extractStrings(owner4.importSettings);
        owner4.taskQueue.dispatch(new PreviewLoadedTask(this, owner4, preview));
    }
}
