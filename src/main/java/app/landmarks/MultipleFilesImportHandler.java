/*
 * Outcome receiver for a batch import: handleImport gets the target folder, and handleEmptyImport
 * is called when nothing was imported.
 */
package app.landmarks;

public interface MultipleFilesImportHandler {
    public void handleEmptyImport(UiContext context);

    public void handleImport(UiContext context, FileEntry file);
}
