/*
 * Turns a pick in a waypoint's export menu into a KML or KMZ export. The registry resolves the
 * target file, and an ExportPointTask with the waypoint and file goes to the owner's
 * exportWithDialog, which later runs exportPoint.
 */
package app.landmarks;

import java.io.File;

/**
 * Handle selection from the point export dropdown.
 */
class ExportPointListener implements ClickListener {

    final KmlExplorerProvider owner;
    private final Feature waypoint;
    private final ListMenuDialog menu;
    private final Task task;

    ExportPointListener(
            KmlExplorerProvider owner,
            Feature layer,
            ListMenuDialog menu, Task progress) {
        this.owner = owner;
        this.waypoint = layer;
        this.menu = menu;
        this.task = progress;
    }

    @Override
    public void onClick_UIT(Object activity, int item) {
        try {
            File file;
            // Ids 1 and 2 are the KML and KMZ entries added by addPointItems; any other id gives a
            // null file.
            if (item == 1) {
                file = owner.registry.resolveFileFor(
                        waypoint, ".kml");
            } else if (item == 2) {
                file = owner.registry.resolveFileFor(
                        waypoint, ".kmz");
            } else {
                file = null;
            }
            // A null file means there is nothing to export, so the click ends quietly.
            if (file != null) {
                ExportPointTask exportTask = new ExportPointTask(this, waypoint, file);
                owner.exportWithDialog(
                        menu.getContext(), exportTask, file, task);
            }
        } catch (Throwable exception) {
            AppLog.logSilentException(this, exception, "exportAsPoint");
        }
    }

}
