/*
 * Turns a pick in a set's export menu into a KML or KMZ export. The registry resolves the file,
 * and an ExportSetTask with the set and file goes to exportWithDialog, which later runs exportSet.
 */
package app.landmarks;

import java.io.File;

/**
 * Handles the selection from the Set export dropdown list.
 */
class ExportSetListener implements ClickListener {

    final KmlExplorerProvider owner;
    private final SetHolder set;
    private final ListMenuDialog menu;
    private final Task task;

    ExportSetListener(KmlExplorerProvider owner, SetHolder set, ListMenuDialog menu, Task progress) {
        this.owner = owner;
        this.set = set;
        this.menu = menu;
        this.task = progress;
    }

    @Override
    public void onClick_UIT(Object activity, int item) {
        try {
            File file;
            // Ids 1 and 2 are the KML and KMZ entries from addSetItems; other ids give a null
            // file.
            if (item == 1) {
                file = owner.registry.resolveFileFor(set, ".kml");
            } else if (item == 2) {
                file = owner.registry.resolveFileFor(set, ".kmz");
            } else {
                file = null;
            }
            // A null file skips the export.
            if (file != null) {
                ExportSetTask exportTask = new ExportSetTask(this, set, file);
                owner.exportWithDialog(
                        menu.getContext(), exportTask, file, task);
            }
        } catch (Throwable exception) {
            AppLog.logSilentException(this, exception, "exportAsSet");
        }
    }

}
