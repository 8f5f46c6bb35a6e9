/*
 * Deferred DXF write of a point set: run calls writeSetDxf on the menu reached through
 * owner.owner, using the set and file fixed at construction.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

class DxfSetExportAction implements ExportTask {
    final DxfSetExportClick owner;
    private final LabelSet set;
    private final File file;

    DxfSetExportAction(DxfSetExportClick owner, LabelSet set, File file) {
        this.owner = owner;
        this.set = set;
        this.file = file;
    }

    @Override
    public void run() throws IOException, WktParseException {
        this.owner.owner.writeSetDxf(this.set, this.file);
    }
}
