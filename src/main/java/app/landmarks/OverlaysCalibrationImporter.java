/*
 * Imports overlay files into the maps explorer without asking the user anything, because
 * promptImport accepts the target at once. In finishImport, an existing target goes through the
 * base finishing step. A new one is first offered to onImportableKmxFile handlers, and if none
 * takes it, overlays are extracted with OverlayImporter under a progress dialog. On completion,
 * OverlaysImportTask hands the extracted overlays to importWithKmzImporter, which routes them
 * through ImportTargetRouter. doImport does nothing here; the writing happens in the router's
 * doImport.
 */
package app.landmarks;

import java.io.File;

public class OverlaysCalibrationImporter
extends MapImporter {

    public OverlaysCalibrationImporter(
        CoreBuilder host,
        OnboardMapProvider provider) {
        super(
            host,
            provider);
    }

    /**
     * After the base import finishes, ImportFileTask fires the overlays-displayed event for this
     * file.
     */
    public void importWithCallback(
        ExplorerController explorer,
        StorageFile file) {
        importMap(
            explorer,
            file,
            new ImportFileTask(
                this,
                this,
                explorer,
                file));
    }

    /**
     * Fires the overlays-displayed event with a null target, because this path has no separate
     * output file.
     */
    void importFileDirect(
        UiContext host,
        StorageFile file) {
        ImportEvents
            .fireEvent(
                ImportEventsHolder
                    .getInstance()
                        .afterImportedOverlaysDisplayed,
                host,
                file,
                null);
    }

    /**
     * Skips any user prompt and passes canReplace straight through to the listener.
     */
    @Override
    protected void promptImport(
        UiContext host,
        StorageFile file,
        File fileName,
        FileEntry target,
        ImportMapListener callback,
        boolean canReplace) {
        callback
            .importMap(
                target,
                fileName,
                canReplace,
                false);
    }

    @Override
    protected void finishImport(
        ExplorerController explorer,
        StorageFile file,
        FileEntry source,
        File target,
        boolean replace,
        boolean exists,
        Task task) {
        if (exists) {
            super
                .finishImport(
                    explorer,
                    file,
                    source,
                    target,
                    replace,
                    exists,
                    task);
        } else {
            boolean handled
                = ImportEvents
                    .fireForAction(
                        ImportEventsHolder
                            .getInstance()
                                .onImportableKmxFile,
                        explorer.getActivity(),
                        file,
                        replace,
                        explorer);
            // No handler claimed the file, so overlays are extracted directly. The silent log
            // records that this fallback was used.
            if (!handled) {
                AppLog.logSilentConcern(
                    this,
                    "_onImportDoneFromMapsExplorer_UIT",
                    "no kmx link found: using overlays importer");
                importKmxOverlays(
                    explorer,
                    file,
                    source,
                    target,
                    replace);
            }
        }
    }

    /**
     * The paths started from finishImport write their output through ImportTargetRouter.doImport
     * instead.
     */
    @Override
    protected void doImport(
        ProgressDialog progress,
        StorageFile file,
        File output) {
    }

    /**
     * The same OverlayImporter is given to both the progress action and the completion callback.
     * This lets OverlaysImportTask read the overlays the action extracted. The cancel button lets
     * the user stop the extraction.
     */
    private void importKmxOverlays(
        ExplorerController explorer,
        StorageFile file,
        FileEntry source,
        File target,
        boolean replace) {
        OverlayImporter importer
            = new OverlayImporter(
                new ParserOptions());
        KmzOverlaysImportCallback task
            = new KmzOverlaysImportCallback(
                this,
                importer,
                file,
                explorer);
        ProgressDialog progressDialog
            = new ProgressDialog(
                explorer.getActivity(),
                ResourceStrings
                    .getStringWithEllipsis(
                        StringResourceIds
                            .core_button_import),
                "KmxOverlaysImporter");
        progressDialog
            .addCancelButton();
        OverlaysImportTask progressCallback
            = new OverlaysImportTask(
                this,
                this,
                importer,
                explorer,
                file,
                source,
                target,
                replace);
        progressDialog
            .runAction(
                task,
                progressCallback,
                file.getName());
    }

    /**
     * Builds the router from this importer's host and target provider. The replace flag is passed
     * in the show position, the target is null, and source is not forwarded.
     */
    void importWithKmzImporter(
        ExplorerController explorer,
        StorageFile file,
        FileEntry source,
        File target,
        boolean replace,
        OverlayList overlays) {
        ImportTargetRouter importer
            = new ImportTargetRouter(
                host,
                this.target,
                overlays);
        importer
            .importWithTarget(
                explorer.getActivity(),
                file,
                replace,
                explorer,
                null);
    }
}
