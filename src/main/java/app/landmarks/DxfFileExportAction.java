/*
 * Deferred DXF write of a whole archive: run reaches the menu through owner.owner and calls
 * writeCollectionDxf with the archive and file fixed at construction.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

class DxfFileExportAction implements ExportTask {
    final DxfFileExportClick owner;
    private final Archive collection;
    private final File file;

    DxfFileExportAction(DxfFileExportClick owner, Archive folder, File file) {
        this.owner = owner;
        this.collection = folder;
        this.file = file;
    }

    @Override
    public void run() throws IOException, WktParseException {
        this.owner.owner.writeCollectionDxf(this.collection, this.file);
    }
}
