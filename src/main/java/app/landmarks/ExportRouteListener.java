/*
 * Turns a pick in a route's export menu into a KML or KMZ export. The registry resolves the file,
 * and an ExportRouteTask with the route and file goes to exportWithDialog, which later runs
 * exportRoute.
 */
package app.landmarks;

import java.io.File;

/**
 * Handles the selection from the Route export dropdown list.
 */
class ExportRouteListener implements ClickListener {

    final KmlExplorerProvider owner;
    private final LandmarkData route;
    private final ListMenuDialog menu;
    private final Task task;

    ExportRouteListener(KmlExplorerProvider owner, LandmarkData layer, ListMenuDialog menu, Task progress) {
        this.owner = owner;
        this.route = layer;
        this.menu = menu;
        this.task = progress;
    }

    @Override
    public void onClick_UIT(Object activity, int item) {
        try {
            File file;
            // Ids 1 and 2 match the KML and KMZ entries from addRouteItems; other ids leave file
            // null.
            if (item == 1) {
                file = owner.registry.resolveFileFor(route, ".kml");
            } else if (item == 2) {
                file = owner.registry.resolveFileFor(route, ".kmz");
            } else {
                file = null;
            }
            // Without a file the click does nothing more.
            if (file != null) {
                ExportRouteTask exportTask = new ExportRouteTask(this, route, file);
                owner.exportWithDialog(
                        menu.getContext(), exportTask, file, task);
            }
        } catch (Throwable exception) {
            AppLog.logSilentException(this, exception, "exportAsRoute");
        }
    }

}
