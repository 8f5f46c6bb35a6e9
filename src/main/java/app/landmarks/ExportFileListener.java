/*
 * Turns a pick in a landmark collection's export menu into a KML or KMZ export. The registry names
 * the target file, and an ExportFileTask carrying the archive and file goes to the owner's
 * exportWithDialog, which later runs exportCollection.
 */
package app.landmarks;

import java.io.File;

/**
 * Handles the selection from the Landmark Collection export dropdown list.
 */
class ExportFileListener implements ClickListener {

    final KmlExplorerProvider owner;
    private final Archive archive;
    private final ListMenuDialog menu;
    private final Task task;

    ExportFileListener(
            KmlExplorerProvider owner,
            Archive archive,
            ListMenuDialog menu,
            Task progress) {
        this.owner = owner;
        this.archive = archive;
        this.menu = menu;
        this.task = progress;
    }

    @Override
    public void onClick_UIT(Object activity, int item) {
        try {
            File file;
            // Ids 1 and 2 are the KML and KMZ entries built by addCollectionItems; here the file
            // comes from resolveFileForArchive, not resolveFileFor.
            if (item == 1) {
                file = owner.registry
                        .resolveFileForArchive(archive, ".kml");
            } else if (item == 2) {
                file = owner.registry
                        .resolveFileForArchive(archive, ".kmz");
            } else {
                file = null;
            }
            // A null file skips the export silently.
            if (file != null) {
                ExportFileTask exportTask = new ExportFileTask(this, archive, file);
                owner.exportWithDialog(
                        menu.getContext(), exportTask, file, task);
            }
        } catch (Throwable exception) {
            AppLog.logSilentException(this, exception, "exportAsFile");
        }
    }

}
