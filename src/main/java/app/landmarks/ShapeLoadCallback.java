/*
 * Finishes a Shapefile import after the user confirms PrjDatumScreen. It builds a
 * ShapefileImporter from the screen's datum config and imports into the landmarks the screen
 * selected.
 */
package app.landmarks;

import android.content.DialogInterface;

class ShapeLoadCallback extends ClickHandler {
    final ShapeFileHandler owner;
    private final LandmarkExplorer request;
    private final GeoFileImportItem fileInfo;
    private final GeoFileImporter importer;

    ShapeLoadCallback(ShapeFileHandler owner, Object context, GeoFileImporter importer,
                      LandmarkExplorer parent, GeoFileImportItem item) {
        super(context);
        this.owner = owner;
        this.importer = importer;
        this.request = parent;
        this.fileInfo = item;
    }

    @Override
    public void handleClick(Object arg0, int button) {
        if (button == DialogInterface.BUTTON_POSITIVE) {
            // arg0 must be the PrjDatumScreen, or the cast throws. The import uses the screen's
            // datum config and target folder.
            PrjDatumScreen view = (PrjDatumScreen) arg0;
            // The config is the same object the screen edited. It holds the projection from the
            // last accepted format, and its fields are null if collectTags ran with the checkbox
            // cleared.
            ShapefileImporter factory = new ShapefileImporter(AppEnvironment.agent.getCreatorInfo(),
                    view.getDatumConfig());
            importer.importFromFile(request, factory, fileInfo, view.getSelectedLandmarks());
        }
    }
}
