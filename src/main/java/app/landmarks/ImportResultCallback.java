/*
 * Reports the end of a multi-file import to the user and the explorer. Success shows a message
 * made of the import label, ": " and the success text, then opens the target folder in the
 * explorer; an empty result shows an error and refreshes the explorer.
 */
package app.landmarks;

public class ImportResultCallback implements MultipleFilesImportHandler {
    private final OfflineLandmarkSource store;
    private final LandmarkExplorer importer;

    public ImportResultCallback(OfflineLandmarkSource store, LandmarkExplorer importer) {
        this.store = store;
        this.importer = importer;
    }

    @Override
    public void handleImport(UiContext uiContext, FileEntry folder) {
        Dialogs2.showInfoDialog(uiContext, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.core_button_import))
                .append(": ")
                .append(ResourceStrings.getString(StringResourceIds.core_toolkit_success))
                .toString());
        // The folder becomes a place in the store's folder model so the explorer can navigate
        // straight to the imported files.
        importer.showPlace(store.getFolderModel().newPlace(folder));
    }

    @Override
    public void handleEmptyImport(UiContext uiContext) {
        Dialogs.showErrorDialog(uiContext, ResourceStrings.getString(StringResourceIds.core_button_import));
        importer.refresh();
    }
}
