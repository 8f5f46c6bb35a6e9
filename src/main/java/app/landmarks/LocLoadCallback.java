/*
 * Finishes a LOC import after the user confirms the ImportOptionsDialog. It builds a
 * LocFileHandler reader from the dialog's options and imports the file into the landmarks the
 * dialog selected.
 */
package app.landmarks;

import android.content.DialogInterface;

class LocLoadCallback extends ClickHandler {
    final LocFileHandler2 owner;
    private final LandmarkExplorer request;
    private final GeoFileImportItem fileInfo;
    private final GeoFileImporter importer;

    LocLoadCallback(LocFileHandler2 owner, Object context, GeoFileImporter importer,
                    LandmarkExplorer parent, GeoFileImportItem item) {
        super(context);
        this.owner = owner;
        this.importer = importer;
        this.request = parent;
        this.fileInfo = item;
    }

    @Override
    public void handleClick(Object arg0, int button) {
        // Any other button ends the flow with no import. arg0 must be the ImportOptionsDialog, or
        // the cast throws.
        if (button == DialogInterface.BUTTON_POSITIVE) {
            ImportOptionsDialog dialog = (ImportOptionsDialog) arg0;
            LandmarkReader format = new LocFileHandler(AppEnvironment.agent.getCreatorInfo(),
                    dialog.getImportOptions());
            importer.importFromFile(request, format, fileInfo, dialog.getSelectedLandmarks());
        }
    }
}
