/*
 * Deferred body of a set export: run calls exportSet on the provider via the listener's owner, for
 * the captured set and file; IOException propagates.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Runnable part of the task.
 */
class ExportSetTask implements ExportTask {

    final ExportSetListener listener;
    private final SetHolder set;
    private final File file;

    ExportSetTask(ExportSetListener listener, SetHolder set, File file) {
        this.listener = listener;
        this.set = set;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        listener.owner.exportSet(set, file);
    }
}
