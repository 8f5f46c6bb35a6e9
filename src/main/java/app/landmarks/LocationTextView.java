/*
 * Auto-sized text view that shows a clock and schedules its own redraws through an
 * ElapsedTimeUpdater, updating the text at the start of each draw pass.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;

public class LocationTextView extends AutoSizeTextView {
    private final ElapsedTimeUpdater timeUpdater;

    public LocationTextView(Context context) {
        super(context);
        this.timeUpdater = new ElapsedTimeUpdater(this);
        // Writes the text at construction so the first layout measures real content.
        this.timeUpdater.updateText(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.timeUpdater.updateText(this);
        super.onDraw(canvas);
    }
}
