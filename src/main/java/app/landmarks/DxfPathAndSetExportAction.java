/*
 * Deferred DXF write of a path plus a point set: run goes through owner.owner to
 * writePathAndSetDxf with the path, set and file fixed when the click handler built it.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

class DxfPathAndSetExportAction implements ExportTask {
    final DxfPathAndSetExportClick owner;
    private final Track2 path;
    private final LabelSet set;
    private final File file;

    DxfPathAndSetExportAction(DxfPathAndSetExportClick owner, Track2 path, LabelSet set, File file) {
        this.owner = owner;
        this.path = path;
        this.set = set;
        this.file = file;
    }

    @Override
    public void run() throws IOException, WktParseException {
        this.owner.owner.writePathAndSetDxf(this.path, this.set, this.file);
    }
}
