/*
 * Deferred body of a waypoint export: run calls exportPoint on the provider through the listener's
 * owner, for the waypoint and file captured at construction, and passes IOException on.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Runnable part of the task.
 */
class ExportPointTask implements ExportTask {

    final ExportPointListener listener;
    private final Feature waypoint;
    private final File file;

    ExportPointTask(ExportPointListener listener, Feature layer, File file) {
        this.listener = listener;
        this.waypoint = layer;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        listener.owner.exportPoint(waypoint, file);
    }
}
