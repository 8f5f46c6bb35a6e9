package app.landmarks;

import java.io.File;

/**
 * Handles a click on the GPX route item by resolving the route's ".gpx" file, wrapping it in a
 * GpxRouteExportAction and handing it to exportWithDialog.
 */
class GpxRouteExportClick implements ClickListener {
    final GpxExportMenu owner;
    private final LandmarkData route;
    private final ListMenuDialog sink;
    private final Task target;

    GpxRouteExportClick(GpxExportMenu Owner, LandmarkData route, ListMenuDialog displayName, Task waitScreen) {
        this.owner = Owner;
        this.route = route;
        this.sink = displayName;
        this.target = waitScreen;
    }

    @Override
    public void onClick_UIT(Object arg1, int arg2) {
        try {
            File f = this.owner.exporter.resolveFileFor(this.route, ".gpx");
            GpxRouteExportAction onclick = new GpxRouteExportAction(this, this.route, f);
            this.owner.exportWithDialog(this.sink.getContext(), onclick, f, this.target);
        } catch (Throwable arg9) {
            // Any Throwable is logged under exportAsRoute and swallowed.
            AppLog.logSilentException(this, arg9, "exportAsRoute");
        }
    }
}
