/*
 * Progress action that runs an OverlayImporter on one file inside a progress dialog. Every failure
 * is caught: it is logged with the file and the error description, then shown to the user through
 * the explorer's activity. Because of this, no exception reaches the progress dialog from this
 * step.
 */
package app.landmarks;

class KmzOverlaysImportCallback
implements
    ProgressAction {
    final OverlaysCalibrationImporter owner;
    private final OverlayImporter importer;
    private final StorageFile file;
    private final ExplorerController map;

    KmzOverlaysImportCallback(
        OverlaysCalibrationImporter owner,
        OverlayImporter importer,
        StorageFile file,
        ExplorerController map) {
        this.owner = owner;
        this.importer = importer;
        this.file = file;
        this.map = map;
    }

    @Override
    public void execute(
        ProgressDialog progress) {
        try {
            importer
                .importFile(
                    file,
                    progress);
        } catch (Throwable e) {
            AppLog.logSilentConcern(
                this,
                "_handleKmzOverlaysImportWithoutLink_UIT",
                "failed to import file '"
                    + file
                    + "': "
                    + AppLog
                        .describe(
                            e));

            GeoFileImporter
                .showImportError(
                    map.getActivity(),
                    e);
        }
    }
}
