/*
 * Deferred body of an area export: run reaches the provider through the listener's owner field and
 * writes the area to the file fixed at construction, letting IOException reach the caller.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Runnable part of the task.
 */
class ExportAreaTask implements ExportTask {

    final ExportAreaListener listener;
    private final AreData area;
    private final File file;

    ExportAreaTask(ExportAreaListener listener, AreData layer, File file) {
        this.listener = listener;
        this.area = layer;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        listener.owner.exportArea(area, file);
    }
}
