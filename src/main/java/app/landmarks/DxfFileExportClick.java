package app.landmarks;

import java.io.File;

class DxfFileExportClick implements ClickListener {
    final DxfExportMenu owner;
    private final Archive collection;
    /**
     * Only its context is used, for the export dialog.
     */
    private final ListMenuDialog sink;
    private final Task target;

    DxfFileExportClick(DxfExportMenu Owner, Archive folder, ListMenuDialog displayName, Task waitScreen) {
        this.owner = Owner;
        this.collection = folder;
        this.sink = displayName;
        this.target = waitScreen;
    }

    @Override
    public void onClick_UIT(Object arg1, int arg2) {
        try {
            File f = this.owner.exporter.resolveFileForArchive(this.collection, " (WGS84).dxf");
            DxfFileExportAction onclick = new DxfFileExportAction(this, this.collection, f);
            this.owner.exportWithDialog(this.sink.getContext(), onclick, f, this.target);
        } catch (Throwable arg9) {
            // Any Throwable, including one from resolving the file, is logged under exportAsFile
            // and not rethrown.
            AppLog.logSilentException(this, arg9, "exportAsFile");
        }
    }
}
