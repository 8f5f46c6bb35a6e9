/*
 * Outcome receiver for a single-file import: handleImport gets the written FileData, and
 * handleEmptyImport is called when none was produced.
 */
package app.landmarks;

public interface SingleFileImportHandler {
    public void handleEmptyImport(UiContext context, LandmarkReader reader, boolean flag);

    public void handleImport(UiContext context, LandmarkReader reader, FileData data, boolean flag, boolean direct);
}
