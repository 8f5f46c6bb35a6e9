/*
 * Import callback bound to an ExplorerController. A confirmed import is forwarded to
 * MapImporter.finishImport with the stored controller, storage entry and progress task, while a
 * cancel only executes the stored progress task.
 */
package app.landmarks;

import java.io.File;

class ImportMapDbListener implements ImportMapListener
{
    final MapImporter importer;
    private final ExplorerController store;
    private final StorageFile entry;
    private final Task progress;

    ImportMapDbListener(MapImporter importer, ExplorerController store, StorageFile entry, Task progress)
    {
        this.importer = importer;
        this.store = store;
        this.entry = entry;
        this.progress = progress;
    }

    @Override
    public void importMap(FileEntry item, File target, boolean overwrite, boolean silent)
    {
        this.importer.finishImport(this.store, this.entry, item, target, overwrite, silent, this.progress);
    }

    @Override
    public void cancelImport(FileEntry item, File target, boolean overwrite, boolean silent)
    {
        Tasks.execute(this.progress);
    }

}
