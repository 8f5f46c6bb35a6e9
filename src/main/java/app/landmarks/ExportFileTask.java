/*
 * Deferred body of a collection export: run calls exportCollection on the provider reached through
 * the listener, for the archive and file captured when the menu item was picked; IOException
 * propagates.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Runnable part of the task.
 */
class ExportFileTask implements ExportTask {

    final ExportFileListener listener;
    private final Archive archive;
    private final File file;

    ExportFileTask(ExportFileListener listener,
                   Archive archive, File file) {
        this.listener = listener;
        this.archive = archive;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        listener.owner.exportCollection(archive, file);
    }
}
