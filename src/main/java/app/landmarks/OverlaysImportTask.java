/*
 * Completion step after overlay extraction. If the shared OverlayImporter found overlays, they are
 * passed on to importWithKmzImporter along with the original file, the importCallback entry, the
 * output file and the overwrite flag. Otherwise a warning dialog reports an error together with a
 * map count of zero. The importer must have finished its run before this callback reads it,
 * because both the check and the overlay list come from that run.
 */
package app.landmarks;

import java.io.File;

class OverlaysImportTask
extends AsyncCallback {
    final OverlaysCalibrationImporter owner;
    private final OverlayImporter importer;
    private final ExplorerController map;
    private final StorageFile file;
    private final FileEntry importCallback;
    private final File outputFile;
    private final boolean overwrite;

    OverlaysImportTask(
        OverlaysCalibrationImporter owner,
        Object context,
        OverlayImporter importer,
        ExplorerController map,
        StorageFile file,
        FileEntry importCallback,
        File outputFile,
        boolean overwrite) {
        super(context);
        this.owner = owner;
        this.importer = importer;
        this.map = map;
        this.file = file;
        this.importCallback = importCallback;
        this.outputFile = outputFile;
        this.overwrite = overwrite;
    }

    @Override
    public void onComplete() {
        // hasOverlays decides the branch, and getOverlays supplies the list that the router will
        // write.
        if (importer
            .hasOverlays()) {
            // Import KMZ with extracted overlays
            owner
                .importWithKmzImporter(
                    map,
                    file,
                    importCallback,
                    outputFile,
                    overwrite,
                    importer
                        .getOverlays());
        } else {
            // The message is the generic error string followed by the map-count text formatted
            // with "0".
            Dialogs
                .showWarningDialogText(
                    map.getActivity(),
                    StringResourceIds.core_button_import,
                    ResourceStrings
                        .getString(
                            StringResourceIds.core_toolkit_error)
                        + ": "
                        + ResourceStrings
                            .getString(
                                StringResourceIds.maps_utils_nb_map_1p,
                                "0"));
        }
    }
}
