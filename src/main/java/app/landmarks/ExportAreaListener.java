/*
 * Turns a pick in an area's export menu into a KML or KMZ export. The chosen file and the area go
 * into an ExportAreaTask, which the owner's exportWithDialog later runs through exportArea.
 */
package app.landmarks;

import java.io.File;

/**
 * Handles the selection from the area export dropdown list.
 */
class ExportAreaListener implements ClickListener {

    final KmlExplorerProvider owner;
    private final AreData area;
    private final ListMenuDialog menu;
    private final Task task;

    ExportAreaListener(KmlExplorerProvider owner, AreData layer, ListMenuDialog menu, Task progress) {
        this.owner = owner;
        this.area = layer;
        this.menu = menu;
        this.task = progress;
    }

    @Override
    public void onClick_UIT(Object activity, int item) {
        try {
            File file;
            // Ids 1 and 2 are the KML and KMZ entries that addAreaItems creates; any other id
            // gives a null file.
            if (item == 1) {
                file = owner.registry.resolveFileFor(area, ".kml");
            } else if (item == 2) {
                file = owner.registry.resolveFileFor(area, ".kmz");
            } else {
                file = null;
            }
            // A null file ends the click with no export, whether it came from an unknown id or
            // from the registry.
            if (file != null) {
                ExportAreaTask exportTask = new ExportAreaTask(this, area, file);
                owner.exportWithDialog(
                        menu.getContext(), exportTask, file, task);
            }
        } catch (Throwable exception) {
            AppLog.logSilentException(this, exception, "exportAsRing");
        }
    }

}
