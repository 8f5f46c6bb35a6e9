/*
 * Deferred GPX write of one waypoint: run reaches the menu through owner.owner and calls
 * writeWaypointGpx with the waypoint and file fixed at construction.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

class GpxWaypointExportAction implements ExportTask {
    final GpxWaypointExportClick owner;
    private final Feature waypoint;
    private final File file;

    GpxWaypointExportAction(GpxWaypointExportClick owner, Feature waypoint, File file) {
        this.owner = owner;
        this.waypoint = waypoint;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        this.owner.owner.writeWaypointGpx(this.waypoint, this.file);
    }
}
