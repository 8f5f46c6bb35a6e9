/*
 * Deferred body of a track export: run calls exportTrack on the provider reached through the
 * listener, for the track and file captured at construction; IOException propagates.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Runnable part of the task.
 */
class ExportTrackTask implements ExportTask {

    final ExportTrackListener listener;
    private final Track track;
    private final File file;

    ExportTrackTask(ExportTrackListener listener, Track layer, File file) {
        this.listener = listener;
        this.track = layer;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        listener.owner.exportTrack(track, file);
    }
}
