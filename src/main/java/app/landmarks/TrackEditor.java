package app.landmarks;

import java.util.ArrayList;

public class TrackEditor extends MetaEditorBase {
    protected final Track track;

    public TrackEditor(UiContext context2, Track track, ArrayList fields, int title, ClickListener positiveClickListener) {
        this(context2, track, fields, title, 0, positiveClickListener);
    }

    public TrackEditor(UiContext context2, Track track, ArrayList fields, int title, int style, ClickListener positiveClickListener) {
        super(context2, track.getMetadata(), fields, title, style, positiveClickListener);
        this.track = track;
    }

    @Override
    protected void onSaveMetadata(PrefStore meta) {
        // The fields are written into the track's metadata first, so saveMetadata persists the
        // edited values.
        super.onSaveMetadata(meta);
        // A failing track save is only logged, so listeners are still notified even when writing
        // fails.
        try {
            track.saveMetadata();
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "_onSaveMetadata");
        }
        ChangeNotifier.notifyChanged(ItemHandles.of(track));
    }
}
