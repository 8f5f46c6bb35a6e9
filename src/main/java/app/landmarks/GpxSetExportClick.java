package app.landmarks;

import java.io.File;

/**
 * Handles a click on the GPX set item by resolving the set's ".gpx" file and passing a
 * GpxSetExportAction for it to exportWithDialog.
 */
class GpxSetExportClick implements ClickListener {
    final GpxExportMenu owner;
    private final LabelSet set;
    private final ListMenuDialog sink;
    private final Task target;

    GpxSetExportClick(GpxExportMenu Owner, LabelSet set, ListMenuDialog displayName, Task waitScreen) {
        this.owner = Owner;
        this.set = set;
        this.sink = displayName;
        this.target = waitScreen;
    }

    @Override
    public void onClick_UIT(Object arg1, int arg2) {
        try {
            File f = this.owner.exporter.resolveFileFor(this.set, ".gpx");
            GpxSetExportAction onclick = new GpxSetExportAction(this, this.set, f);
            this.owner.exportWithDialog(this.sink.getContext(), onclick, f, this.target);
        } catch (Throwable arg9) {
            // Any Throwable is logged under exportAsSet and not rethrown.
            AppLog.logSilentException(this, arg9, "exportAsSet");
        }
    }
}
