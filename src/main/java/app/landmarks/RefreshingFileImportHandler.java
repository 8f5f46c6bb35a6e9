/*
 * Import handler that targets the given explorer as its overlay source and refreshes that explorer
 * after every result. The refresh runs after the base behaviour, so the explorer lists the new
 * file once the base handling has finished.
 */
package app.landmarks;

public class RefreshingFileImportHandler extends FileImportHandler {
    private final LandmarkExplorer importer;

    public RefreshingFileImportHandler(CoreBuilder coreBuilder, LandmarksPlugin plugin, OfflineLandmarkSource landmarkSource, LandmarkExplorer callback) {
        super(coreBuilder, plugin, landmarkSource, OverlayRequest.ofSource(callback));
        this.importer = callback;
    }

    @Override
    public void handleImport(UiContext uiContext, LandmarkReader landmarkReader, FileData entry, boolean closeOnComplete, boolean isEditMode) {
        // The base handler runs first and may open the import options before the explorer is
        // refreshed.
        super.handleImport(uiContext, landmarkReader, entry, closeOnComplete, isEditMode);
        importer.refresh();
    }

    @Override
    public void handleEmptyImport(UiContext uiContext, LandmarkReader landmarkReader, boolean isEditMode) {
        // The base handler shows its error only outside edit mode, but the refresh below runs in
        // both cases.
        super.handleEmptyImport(uiContext, landmarkReader, isEditMode);
        importer.refresh();
    }
}
