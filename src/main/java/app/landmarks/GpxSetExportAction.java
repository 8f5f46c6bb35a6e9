/*
 * Deferred GPX write of a point set: run reaches the menu through owner.owner and calls
 * writeSetGpx with the set and file captured at construction.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

class GpxSetExportAction implements ExportTask {
    final GpxSetExportClick owner;
    private final LabelSet set;
    private final File file;

    GpxSetExportAction(GpxSetExportClick owner, LabelSet set, File file) {
        this.owner = owner;
        this.set = set;
        this.file = file;
    }

    @Override
    public void run() throws IOException {
        this.owner.owner.writeSetGpx(this.set, this.file);
    }
}
