package app.landmarks;

import java.io.File;

/**
 * Handles a click on the DXF path item by resolving the path's file with the " (WGS84).dxf" suffix
 * and passing a DxfPathExportAction to exportWithDialog.
 */
class DxfPathExportClick implements ClickListener {
    final DxfExportMenu owner;
    private final Track2 path;
    private final ListMenuDialog sink;
    private final Task target;

    DxfPathExportClick(DxfExportMenu Owner, Track2 path, ListMenuDialog displayName, Task waitScreen) {
        this.owner = Owner;
        this.path = path;
        this.sink = displayName;
        this.target = waitScreen;
    }

    @Override
    public void onClick_UIT(Object arg1, int arg2) {
        try {
            File f = this.owner.exporter.resolveFileFor(this.path, " (WGS84).dxf");
            DxfPathExportAction onclick = new DxfPathExportAction(this, this.path, f);
            this.owner.exportWithDialog(this.sink.getContext(), onclick, f, this.target);
        } catch (Throwable arg9) {
            // Failures anywhere in this chain are logged under exportAsList and not rethrown.
            AppLog.logSilentException(this, arg9, "exportAsList");
        }
    }
}
