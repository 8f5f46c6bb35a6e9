/*
 * Completes an OziExplorer import once the user confirms the ImportOptionsDialog. The reader is
 * built from the dialog's options and the item's stored index, and the file is imported into the
 * landmarks the dialog selected.
 */
package app.landmarks;

import android.content.DialogInterface;

class OziLoadCallback extends ClickHandler {
    final OziFileHandler owner;
    private final LandmarkExplorer request;
    private final GeoFileImportItem fileInfo;
    private final GeoFileImporter importer;

    OziLoadCallback(OziFileHandler owner, Object context, GeoFileImportItem item, GeoFileImporter importer,
                    LandmarkExplorer parent) {
        super(context);
        this.owner = owner;
        this.fileInfo = item;
        this.importer = importer;
        this.request = parent;
    }

    @Override
    public void handleClick(Object arg0, int button) throws ReadIoException {
        // Other buttons do nothing. arg0 must be the ImportOptionsDialog, or the cast throws. A
        // ReadIoException from createFormat passes straight out of handleClick.
        if (button == DialogInterface.BUTTON_POSITIVE) {
            ImportOptionsDialog dialog = (ImportOptionsDialog) arg0;
            OziFormatBase factory = OziFormats.createFormat(AppEnvironment.agent.getCreatorInfo(),
                    dialog.getImportOptions(), fileInfo.getIndex());
            importer.importFromFile(request, factory, fileInfo, dialog.getSelectedLandmarks());
        }
    }
}
