/*
 * Import callback bound to a UI context. A confirmed import is forwarded to
 * MapImporter.finishImport with the stored activity, storage entry and progress task, while a
 * cancel only executes the stored progress task.
 */
package app.landmarks;

import java.io.File;

class ImportMapActivityListener implements ImportMapListener
{
    final MapImporter importer;
    private final UiContext activity;
    private final StorageFile entry;
    private final Task progress;

    ImportMapActivityListener(MapImporter importer, UiContext activity, StorageFile entry, Task progress)
    {
        this.importer = importer;
        this.activity = activity;
        this.entry = entry;
        this.progress = progress;
    }

    @Override
    public void importMap(FileEntry item, File target, boolean overwrite, boolean silent)
    {
        this.importer.finishImport(this.activity, this.entry, item, target, overwrite, silent, this.progress);
    }

    @Override
    public void cancelImport(FileEntry item, File target, boolean overwrite, boolean silent)
    {
        Tasks.execute(this.progress);
    }

}
