/*
 * Opens an imported file after the import. Each override passes the file captured at construction
 * to the base step instead of the argument it receives, then calls the matching hook on the
 * FileImportHandler so that subclasses can add their own behaviour.
 */
package app.landmarks;

class ImportTaskListener extends ImportedFileOpener {
    final FileImportHandler handler;

    private final FileData entry;

    ImportTaskListener(FileImportHandler handler, LandmarksPlugin landmarksPlugin, OfflineLandmarkSource offlineLandmarkSource, LandmarkFeature selectedFeature, OverlayRequest importTarget, FileData entry) {
        super(landmarksPlugin, offlineLandmarkSource, selectedFeature, importTarget);
        this.handler = handler;

        this.entry = entry;
    }

    @Override
    protected void browseFileAfterImport(OverlayRequest importTarget, FileData fileData) {
        // The base step runs first, so the handler hook always sees the file after it has been
        // browsed.
        super.browseFileAfterImport(importTarget, entry);
        handler.onBrowse(importTarget, entry);
    }

    @Override
    protected void displayFileAfterImport(OverlayRequest importTarget, FileData fileData) {
        super.displayFileAfterImport(importTarget, entry);
        handler.onDisplay(importTarget, entry);
    }
}
