/*
 * Completion callback for imports started without a map explorer. It forwards the stored UI
 * context, file and target to the router's importFile, which fires the
 * after-imported-overlays-displayed event.
 */
package app.landmarks;

import java.io.File;

class ViewImportTask
extends AsyncCallback {
    final ImportTargetRouter owner;
    private final UiContext view;
    private final StorageFile file;
    private final File target;

    ViewImportTask(
        ImportTargetRouter owner,
        Object context,
        UiContext view,
        StorageFile file,
        File target) {
        super(context);
        this.owner = owner;
        this.view = view;
        this.file = file;
        this.target = target;
    }

    @Override
    public void onComplete() {
        owner.importFile(
            view,
            file,
            target);
    }
}
