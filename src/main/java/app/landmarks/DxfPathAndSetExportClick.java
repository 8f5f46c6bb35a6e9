package app.landmarks;

import java.io.File;

/**
 * Handles a click on the DXF path-and-points item; the file name comes from the path alone, then
 * path, set and file go into one action for exportWithDialog.
 */
class DxfPathAndSetExportClick implements ClickListener {
    final DxfExportMenu owner;
    private final Track2 path;
    private final ListMenuDialog sink;
    private final Task target;
    /**
     * For a Track this is its waypoint set; for a route it is the route object itself.
     */
    private final LabelSet set;

    DxfPathAndSetExportClick(DxfExportMenu Owner, Track2 path, ListMenuDialog displayName, Task waitScreen, LabelSet otherSet) {
        this.owner = Owner;
        this.path = path;
        this.sink = displayName;
        this.target = waitScreen;
        this.set = otherSet;
    }

    @Override
    public void onClick_UIT(Object arg1, int arg2) {
        try {
            File f = this.owner.exporter.resolveFileFor(this.path, " (WGS84).dxf");
            DxfPathAndSetExportAction onclick = new DxfPathAndSetExportAction(this, this.path, this.set, f);
            this.owner.exportWithDialog(this.sink.getContext(), onclick, f, this.target);
        } catch (Throwable arg9) {
            // Any Throwable is logged under exportAsListAndPoints and swallowed.
            AppLog.logSilentException(this, arg9, "exportAsListAndPoints");
        }
    }
}
