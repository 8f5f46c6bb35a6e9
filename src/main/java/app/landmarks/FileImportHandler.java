/*
 * Handles the result of importing one file. On success it shows an info message and, if the
 * navigator has a LandmarkFeature module, opens the import options through an ImportTaskListener;
 * without that module nothing further happens. An empty import shows an error unless in edit mode.
 * onBrowse and onDisplay are hooks that ImportTaskListener calls after its own browse or display
 * step; here they do nothing.
 */
package app.landmarks;

public class FileImportHandler implements SingleFileImportHandler {
    protected final CoreBuilder context;
    protected final LandmarksPlugin fileSource;
    protected final OfflineLandmarkSource store;
    protected final OverlayRequest importTarget;

    public FileImportHandler(CoreBuilder context, LandmarksPlugin fileSource, OfflineLandmarkSource store, OverlayRequest importTarget) {
        this.context = context;
        this.fileSource = fileSource;
        this.store = store;
        this.importTarget = importTarget;
    }

    @Override
    public void handleImport(UiContext uiContext, LandmarkReader reader, FileData fileData, boolean forDisplay, boolean forShare) {
        Dialogs2.showInfoDialog(uiContext, StringResourceIds.core_button_import);

        // The lookup can return null, so the options dialog is only offered when the module is
        // present.
        LandmarkFeature feature = context.getNavigator().getModuleByClass(LandmarkFeature.class);
        if (feature != null) {
            new ImportTaskListener(this, fileSource, store, feature, importTarget, fileData).showImportOptions(uiContext.getContext(), fileData);
        }
    }

    @Override
    public void handleEmptyImport(UiContext uiContext, LandmarkReader landmarkReader, boolean isEditMode) {
        if (!isEditMode) {
            Dialogs.showErrorDialog(uiContext, ResourceStrings.getString(StringResourceIds.core_button_import));
        }
    }

    /**
     * Called after the base browse step with the file captured when the import started.
     */
    protected void onBrowse(OverlayRequest importTarget, FileData fileData) {
    }

    protected void onDisplay(OverlayRequest importTarget, FileData fileData) {
    }
}
