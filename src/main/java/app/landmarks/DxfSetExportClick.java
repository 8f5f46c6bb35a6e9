package app.landmarks;

import java.io.File;

/**
 * Handles a click on the DXF set item by resolving the set's output file and passing a
 * DxfSetExportAction for it to exportWithDialog.
 */
class DxfSetExportClick implements ClickListener {
    final DxfExportMenu owner;
    private final LabelSet set;
    private final ListMenuDialog sink;
    private final Task target;

    DxfSetExportClick(DxfExportMenu Owner, LabelSet set, ListMenuDialog displayName, Task waitScreen) {
        this.owner = Owner;
        this.set = set;
        this.sink = displayName;
        this.target = waitScreen;
    }

    @Override
    public void onClick_UIT(Object arg1, int arg2) {
        try {
            File f = this.owner.exporter.resolveFileFor(this.set, " (WGS84).dxf");
            DxfSetExportAction onclick = new DxfSetExportAction(this, this.set, f);
            this.owner.exportWithDialog(this.sink.getContext(), onclick, f, this.target);
        } catch (Throwable arg9) {
            // Any Throwable is logged under exportAsSet and not rethrown.
            AppLog.logSilentException(this, arg9, "exportAsSet");
        }
    }
}
