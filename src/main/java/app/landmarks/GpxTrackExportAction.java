/*
 * Deferred GPX write of a track with its waypoints: run calls writeTrackGpx on the menu reached
 * through owner.owner.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

class GpxTrackExportAction implements ExportTask {
    final GpxTrackExportClick owner;
    private final Track track;
    private final File file;

    GpxTrackExportAction(GpxTrackExportClick owner, Track track, File file) {
        this.owner = owner;
        this.track = track;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        this.owner.owner.writeTrackGpx(this.track, this.file);
    }
}
