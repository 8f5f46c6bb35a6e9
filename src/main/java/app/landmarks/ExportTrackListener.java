/*
 * Turns a pick in a track's export menu into a KML or KMZ export. The registry resolves the file,
 * and an ExportTrackTask with the track and file goes to exportWithDialog, which later runs
 * exportTrack.
 */
package app.landmarks;

import java.io.File;

/**
 * Handles the selection from the Track export dropdown list.
 */

class ExportTrackListener implements ClickListener {

    final KmlExplorerProvider owner;
    private final Track track;
    private final ListMenuDialog menu;
    private final Task task;

    ExportTrackListener(KmlExplorerProvider owner, Track layer, ListMenuDialog menu, Task progress) {
        this.owner = owner;
        this.track = layer;
        this.menu = menu;
        this.task = progress;
    }

    @Override
    public void onClick_UIT(Object activity, int item) {
        try {
            File file;
            // Ids 1 and 2 are the KML and KMZ entries from addTrackItems; other ids leave file
            // null.
            if (item == 1) {
                file = owner.registry.resolveFileFor(track, ".kml");
            } else if (item == 2) {
                file = owner.registry.resolveFileFor(track, ".kmz");
            } else {
                file = null;
            }
            // Nothing is exported when no file was resolved.
            if (file != null) {
                ExportTrackTask exportTask = new ExportTrackTask(this, track, file);
                owner.exportWithDialog(
                        menu.getContext(), exportTask, file, task);
            }
        } catch (Throwable exception) {
            AppLog.logSilentException(this, exception, "exportAsTrack");
        }
    }

}
