/*
 * Handles a click on the GPX path item: resolves the path's ".gpx" file and hands an ExportJob
 * built from this handler, the path and that file to exportWithDialog.
 */
package app.landmarks;

import java.io.File;

class GpxPathExportClick implements ClickListener {
    final GpxExportMenu owner;
    private final Track2 path;
    private final ListMenuDialog sink;
    private final Task target;

    GpxPathExportClick(GpxExportMenu Owner, Track2 path, ListMenuDialog displayName, Task waitScreen) {
        this.owner = Owner;
        this.path = path;
        this.sink = displayName;
        this.target = waitScreen;
    }

    @Override
    public void onClick_UIT(Object arg1, int arg2) {
        try {
            File f = this.owner.exporter.resolveFileFor(this.path, ".gpx");
            ExportJob onclick = new ExportJob(this, this.path, f);
            this.owner.exportWithDialog(this.sink.getContext(), onclick, f, this.target);
        } catch (Throwable arg9) {
            // Logged under exportAsTrack, the same tag GpxTrackExportClick uses; nothing is
            // rethrown.
            AppLog.logSilentException(this, arg9, "exportAsTrack");
        }
    }
}
