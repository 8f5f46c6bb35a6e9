/*
 * Turns a pick in a path's export menu into a KML or KMZ export. The registry resolves the file,
 * and an ExportPathTask holding the path and file goes to exportWithDialog, which later runs
 * exportPath.
 */
package app.landmarks;

import java.io.File;

/**
 * Handle selection from the path export dropdown.
 */
class ExportPathListener implements ClickListener {

    final KmlExplorerProvider owner;
    private final Track2 path;
    private final ListMenuDialog menu;
    private final Task task;

    ExportPathListener(KmlExplorerProvider owner, Track2 layer, ListMenuDialog menu, Task progress) {
        this.owner = owner;
        this.path = layer;
        this.menu = menu;
        this.task = progress;
    }

    @Override
    public void onClick_UIT(Object activity, int item) {
        try {
            File file;
            // Ids 1 and 2 are the KML and KMZ entries from addPathItems; other ids leave file
            // null.
            if (item == 1) {
                file = owner.registry.resolveFileFor(path, ".kml");
            } else if (item == 2) {
                file = owner.registry.resolveFileFor(path, ".kmz");
            } else {
                file = null;
            }
            // No export starts when no file was resolved.
            if (file != null) {
                ExportPathTask exportTask = new ExportPathTask(this, path, file);
                owner.exportWithDialog(
                        menu.getContext(), exportTask, file, task);
            }
        } catch (Throwable exception) {
            AppLog.logSilentException(this, exception, "exportAsString");
        }
    }

}
