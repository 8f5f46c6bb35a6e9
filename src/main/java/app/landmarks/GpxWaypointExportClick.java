package app.landmarks;

import java.io.File;

/**
 * Handles a click on the GPX waypoint item by resolving the waypoint's ".gpx" file and passing a
 * GpxWaypointExportAction to exportWithDialog.
 */
class GpxWaypointExportClick implements ClickListener {
    final GpxExportMenu owner;
    private final Feature waypoint;
    /**
     * Supplies only its context to the export dialog.
     */
    private final ListMenuDialog sink;
    private final Task target;

    GpxWaypointExportClick(GpxExportMenu Owner, Feature waypoint, ListMenuDialog displayName, Task waitScreen) {
        this.owner = Owner;
        this.waypoint = waypoint;
        this.sink = displayName;
        this.target = waitScreen;
    }

    @Override
    public void onClick_UIT(Object arg1, int arg2) {
        try {
            File f = this.owner.exporter.resolveFileFor(this.waypoint, ".gpx");
            GpxWaypointExportAction onclick = new GpxWaypointExportAction(this, this.waypoint, f);
            this.owner.exportWithDialog(this.sink.getContext(), onclick, f, this.target);
        } catch (Throwable arg9) {
            // Any Throwable is logged under exportAsWaypoint and not rethrown.
            AppLog.logSilentException(this, arg9, "exportAsWaypoint");
        }
    }
}
