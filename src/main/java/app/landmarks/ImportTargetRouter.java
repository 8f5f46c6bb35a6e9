/*
 * Imports overlay files and picks how completion is reported based on where the request came from.
 * importWithTarget sends ExplorerController callers to a MapImportTask and every other case to a
 * ViewImportTask. Both tasks call importFile when done, which fires the
 * after-imported-overlays-displayed event with the file and target. doImport writes the overlay
 * list held since construction into the output through OverlayImporter2.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public class ImportTargetRouter
extends MapImporter {
    private final OverlayList overlays;

    public ImportTargetRouter(
        CoreBuilder host,
        OnboardMapProvider provider,
        OverlayList overlays) {
        super(
            host,
            provider);
        this.overlays = overlays;
    }

    public void importWithTarget(
        UiContext host,
        StorageFile file,
        boolean show,
        Explorer explorer,
        File target) {
        // A null explorer goes straight to the view path. A non-null explorer that is not an
        // ExplorerController is refreshed first and then also treated as a plain view.
        if (explorer != null) {
            if (explorer
                instanceof ExplorerController) {
                importIntoMap(
                    (ExplorerController) explorer,
                    show,
                    file,
                    target);
            } else {
                explorer.refresh();

                importIntoView(
                    host,
                    show,
                    file,
                    target);
            }
        } else {
            importIntoView(
                host,
                show,
                file,
                target);
        }
    }

    private void importIntoMap(
        ExplorerController mapData,
        boolean show,
        StorageFile file,
        File target) {
        // The router is both the task's owner and its context. On completion the task re-enters
        // importFile with the explorer's activity.
        importMap(
            mapData,
            file,
            show,
            new MapImportTask(
                this,
                this,
                mapData,
                file,
                target));
    }

    private void importIntoView(
        UiContext host,
        boolean show,
        StorageFile file,
        File target) {
        importMap(
            host,
            file,
            show,
            new ViewImportTask(
                this,
                this,
                host,
                file,
                target));
    }

    /**
     * Shared completion step for MapImportTask and ViewImportTask. It only fires the event and
     * does no import work.
     */
    void importFile(
        UiContext host,
        StorageFile file,
        File target) {
        ImportEvents
            .fireEvent(
                ImportEventsHolder
                    .getInstance()
                        .afterImportedOverlaysDisplayed,
                host,
                file,
                target);
    }

    /**
     * Uses the overlays supplied at construction rather than parsing them from the file here.
     */
    @Override
    protected void doImport(
        ProgressDialog progress,
        StorageFile file,
        File output)
        throws IOException {
        OverlayImporter2 overlayImporter
            = new OverlayImporter2();
        overlayImporter
            // Import KMZ overlays
            .importOverlays(
                progress,
                file,
                output,
                overlays);
    }
}
