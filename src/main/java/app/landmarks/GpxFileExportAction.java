/*
 * Deferred GPX write of a whole archive: run reaches the menu through owner.owner and calls
 * writeCollectionGpx with the archive and file fixed at construction.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

class GpxFileExportAction implements ExportTask {
    final GpxFileExportClick owner;
    private final Archive collection;
    private final File file;

    GpxFileExportAction(GpxFileExportClick owner, Archive folder, File file) {
        this.owner = owner;
        this.collection = folder;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        this.owner.owner.writeCollectionGpx(this.collection, this.file);
    }
}
