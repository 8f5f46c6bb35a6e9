package app.landmarks;

import java.util.ArrayList;

public class TrackEditor extends MetaEditorBase {
    protected final ArchiveNode track;

    public TrackEditor(UiContext uiContext, ArchiveNode track, ArrayList fields, int title, ClickListener positiveClickListener) {
        this(uiContext, track, fields, title, 0, positiveClickListener);
    }

    public TrackEditor(UiContext uiContext, ArchiveNode track, ArrayList fields, int title, int style, ClickListener positiveClickListener) {
        super(uiContext, track.getMetadata(), fields, title, style, positiveClickListener);
        this.track = track;
    }

    @Override
    protected void onSaveMetadata(PrefStore meta) {
        // The fields are written into the folder's metadata first, so flush persists the
        // edited values.
        super.onSaveMetadata(meta);
        // A failing folder save is only logged, so listeners are still notified even when writing
        // fails.
        try {
            track.flush();
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "_onSaveMetadata");
        }
        LandmarkNotifier.notifyAfterFolderStorageModified(ArchiveNode2.of(track));
    }
}
