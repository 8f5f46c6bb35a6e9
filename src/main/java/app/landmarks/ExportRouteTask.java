/*
 * Deferred body of a route export: run calls exportRoute on the provider reached via the listener,
 * writing the captured route to the captured file; IOException propagates.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Runnable part of the task.
 */
class ExportRouteTask implements ExportTask {

    final ExportRouteListener listener;
    private final LandmarkData route;
    private final File file;

    ExportRouteTask(ExportRouteListener listener, LandmarkData layer, File file) {
        this.listener = listener;
        this.route = layer;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        listener.owner.exportRoute(route, file);
    }
}
