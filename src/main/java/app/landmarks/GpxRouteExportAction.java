/*
 * Deferred GPX write of a route: run calls writeRouteGpx on the menu reached through owner.owner,
 * with the route and file fixed at construction.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

class GpxRouteExportAction implements ExportTask {
    final GpxRouteExportClick owner;
    private final LandmarkData route;
    private final File file;

    GpxRouteExportAction(GpxRouteExportClick owner, LandmarkData route, File file) {
        this.owner = owner;
        this.route = route;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        this.owner.owner.writeRouteGpx(this.route, this.file);
    }
}
