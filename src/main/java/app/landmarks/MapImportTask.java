/*
 * Completion callback for an import started from a map explorer. It forwards the file and target
 * to the router's importFile, using the explorer's activity as it is at completion time.
 */
package app.landmarks;

import java.io.File;

class MapImportTask
extends AsyncCallback {
    final ImportTargetRouter owner;
    private final ExplorerController map;
    private final StorageFile file;
    private final File target;

    MapImportTask(
        ImportTargetRouter owner,
        Object context,
        ExplorerController map,
        StorageFile file,
        File target) {
        super(context);
        this.owner = owner;
        this.map = map;
        this.file = file;
        this.target = target;
    }

    @Override
    public void onComplete() {
        owner.importFile(
            map.getActivity(),
            file,
            target);
    }
}
