/*
 * Deferred DXF write of one waypoint: run reaches the menu through owner.owner and calls
 * writeWaypointDxf with the waypoint and file captured at construction.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

class DxfPointExportAction implements ExportTask {
    final DxfPointExportClick owner;
    private final Feature waypoint;
    private final File file;

    DxfPointExportAction(DxfPointExportClick owner, Feature waypoint, File file) {
        this.owner = owner;
        this.waypoint = waypoint;
        this.file = file;
    }

    @Override
    public void run() throws IOException, WktParseException {
        this.owner.owner.writeWaypointDxf(this.waypoint, this.file);
    }
}
