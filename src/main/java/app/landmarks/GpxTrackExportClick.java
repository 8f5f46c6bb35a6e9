package app.landmarks;

import java.io.File;

/**
 * Handles a click on the GPX track item: resolves the track's ".gpx" file, wraps it in a
 * GpxTrackExportAction and hands it to exportWithDialog.
 */
class GpxTrackExportClick implements ClickListener {
    final GpxExportMenu owner;
    private final Track track;
    private final ListMenuDialog sink;
    private final Task target;

    GpxTrackExportClick(GpxExportMenu Owner, Track track, ListMenuDialog displayName, Task waitScreen) {
        this.owner = Owner;
        this.track = track;
        this.sink = displayName;
        this.target = waitScreen;
    }

    @Override
    public void onClick_UIT(Object arg1, int arg2) {
        try {
            File f = this.owner.exporter.resolveFileFor(this.track, ".gpx");
            GpxTrackExportAction onclick = new GpxTrackExportAction(this, this.track, f);
            this.owner.exportWithDialog(this.sink.getContext(), onclick, f, this.target);
        } catch (Throwable arg9) {
            // Any Throwable is logged under exportAsTrack and swallowed.
            AppLog.logSilentException(this, arg9, "exportAsTrack");
        }
    }
}
