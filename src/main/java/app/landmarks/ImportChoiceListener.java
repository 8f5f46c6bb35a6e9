/*
 * Button handler for an ImportOptionsDialog opened for several files. The positive button starts
 * the multi-file import with the dialog's parser options and its chosen target folder; other
 * buttons do nothing.
 */
package app.landmarks;

import java.util.ArrayList;

class ImportChoiceListener
extends ClickHandler {
    final GeoFileImporter importer;
    private final LandmarkExplorer explorer;
    private final ArrayList files;
    private final MultipleFilesImportHandler handler;

    ImportChoiceListener(GeoFileImporter geoFileImporter, Object object, LandmarkExplorer landmarkExplorer, ArrayList files, MultipleFilesImportHandler multipleFilesImportHandler) {
        super(object);
        this.importer = geoFileImporter;
        this.explorer = landmarkExplorer;
        this.files = files;
        this.handler = multipleFilesImportHandler;
    }

    @Override
    public void handleClick(Object object, int n) {
        // On Android, -1 is the value of DialogInterface.BUTTON_POSITIVE.
        if (n == -1) {
            ImportOptionsDialog dialog = (ImportOptionsDialog) object;
            this.importer.importMultipleWithProgress(this.explorer.getActivity(), this.files, this.handler, dialog.getImportOptions(), dialog.getSelectedLandmarks());
        }
    }
}
