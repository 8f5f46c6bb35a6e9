/*
 * Deferred body of a GPX export of a list of items: run hands the raw ArrayList and the target
 * file to writeTrackListGpx on the listener's owner, and passes any IOException on.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Runnable part of the task.
 */
class ExportGpxTask implements ExportTask {

    final GpxTrackExportListener listener;
    private final ArrayList items;
    private final File file;

    ExportGpxTask(GpxTrackExportListener listener, ArrayList items, File file) {
        this.listener = listener;
        this.items = items;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        listener.owner.writeTrackListGpx(items, file);
    }
}
