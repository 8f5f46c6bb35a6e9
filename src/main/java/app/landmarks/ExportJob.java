/*
 * Deferred body of a GPX path export: run writes the path to the captured file through
 * writePathGpx on the click handler's owner; IOException propagates.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Runnable part of the task.
 */
class ExportJob implements ExportTask {

    final GpxPathExportClick click;
    private final Track2 path;
    private final File file;

    ExportJob(GpxPathExportClick click, Track2 path, File file) {
        this.click = click;
        this.path = path;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        click.owner.writePathGpx(path, file);
    }
}
