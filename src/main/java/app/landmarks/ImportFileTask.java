/*
 * Async callback that runs when an import finishes. It fires the after-imported-overlays-displayed
 * event through importFileDirect, using the explorer's current activity, with no target file.
 */
package app.landmarks;

class ImportFileTask
extends AsyncCallback {
    final OverlaysCalibrationImporter owner;
    private final ExplorerController map;
    private final StorageFile file;

    ImportFileTask(
        OverlaysCalibrationImporter owner,
        Object context,
        ExplorerController map,
        StorageFile file) {
        super(context);
        this.owner = owner;
        this.map = map;
        this.file = file;
    }

    @Override
    public void onComplete() {
        owner.importFileDirect(
            map.getActivity(),
            file);
    }
}
