/*
 * Deferred DXF write of a single path: run calls writePathDxf on the menu reached through
 * owner.owner, with the path and file set at construction.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

class DxfPathExportAction implements ExportTask {
    final DxfPathExportClick owner;
    private final Track2 path;
    private final File file;

    DxfPathExportAction(DxfPathExportClick owner, Track2 path, File file) {
        this.owner = owner;
        this.path = path;
        this.file = file;
    }

    @Override
    public void run() throws IOException, WktParseException {
        this.owner.owner.writePathDxf(this.path, this.file);
    }
}
