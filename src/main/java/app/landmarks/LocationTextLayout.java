package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;

public class LocationTextLayout extends ValueUnitView {
    /**
     * Shared with the draw pass, so the text and the next redraw are handled in one place.
     */
    private final ElapsedTimeUpdater timeUpdater;

    public LocationTextLayout(Context context, int[] rect) {
        super(context, rect);
        // Android skips onDraw for views that will not draw; turning that off lets each draw pass
        // update the text.
        setWillNotDraw(false);
        this.timeUpdater = new ElapsedTimeUpdater(this);
        // Sets the text once before the first draw, so the view does not start empty.
        this.timeUpdater.updateText(this.dataView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Updates before drawing, so the pass draws the new text, and the updater schedules the
        // next pass.
        this.timeUpdater.updateText(this.dataView);
        super.onDraw(canvas);
    }
}
