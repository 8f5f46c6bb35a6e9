/*
 * Exports a list of items to GPX from a menu pick. The owning menu's exporter resolves a ".gpx"
 * file, and an ExportGpxTask for it goes to the owner's exportWithDialog.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles selection from the GPX export dropdown.
 */
class GpxTrackExportListener implements ClickListener {

    final GpxExportMenu owner;
    private final ArrayList items;
    private final ListMenuDialog menu;
    private final Task progress;

    GpxTrackExportListener(
            GpxExportMenu owner,
            ArrayList items,
            ListMenuDialog menu,
            Task progress) {
        this.owner = owner;
        this.items = items;
        this.menu = menu;
        this.progress = progress;
    }

    @Override
    public void onClick_UIT(Object activity, int item) {
        try {
            // The item index is not read, so every entry in this menu starts the same GPX export.
            File file = owner.exporter.resolveExportFile(items, ".gpx");
            ExportGpxTask exportTask = new ExportGpxTask(this, items, file);
            owner.exportWithDialog(menu.getContext(), exportTask, file, progress);
        } catch (Throwable exception) {
            AppLog.logSilentException(this, exception, "exportAsTrack");
        }
    }
}
