/*
 * Deferred body of a path export: run calls exportPath on the provider reached via the listener,
 * writing the captured path to the captured file; IOException propagates.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Runnable part of the task.
 */
class ExportPathTask implements ExportTask {

    final ExportPathListener listener;
    private final Track2 path;
    private final File file;

    ExportPathTask(ExportPathListener listener, Track2 layer, File file) {
        this.listener = listener;
        this.path = layer;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        listener.owner.exportPath(path, file);
    }
}
