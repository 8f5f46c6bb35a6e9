/*
 * Keeps a clock text current and makes the owning view schedule its own next redraw, so the text
 * advances without outside triggers. Each call made during a draw pass works out which time
 * interval "now" falls in and rewrites the text only when that interval differs from the one last
 * shown. It then asks the view to invalidate again after one interval, or, when seconds are
 * hidden, just past the next minute boundary. The view and the text line belong to the caller;
 * this object only keeps the last interval index.
 */
package app.landmarks;

import android.view.View;

public class ElapsedTimeUpdater {
    /**
     * Read once, when the class loads, from the shared registry; changing the setting later has no
     * effect on this process.
     */
    private static final boolean displaySeconds = AppEnvironment.registry.getBoolean("navigation.location.time.display_seconds", false);
    /**
     * Interval length in milliseconds: 1000 when seconds are shown, 60000 otherwise.
     */
    private static final int intervalMillis = (displaySeconds ? 1 : 60) * 1000;
    /**
     * Index of the interval whose time was last written; it lets repeated draws within one
     * interval skip setText.
     */
    private long lastTick = 0;
    private final View view;

    public ElapsedTimeUpdater(View view) {
        this.view = view;
    }

    public void updateText(LineTextView textLine) {
        try {
            long now = System.currentTimeMillis();
            // Integer division gives the interval index, for example 125300 ms / 60000 gives 2.
            long tick = now / ((long) intervalMillis);
            if (displaySeconds) {
                if (tick != this.lastTick) {
                    textLine.setText_UIT(AppEnvironment.session.getTimeFormatter().formatWithSeconds(((long) intervalMillis) * tick));
                }
                // With seconds shown, the redraw is requested one full second after this call, not
                // aligned to the second boundary.
                this.view.postInvalidateDelayed((long) intervalMillis);
            } else {
                // Start of the current minute, for example 2 * 60000 = 120000 for now = 125300;
                // the delay then is 60000 - 5300 + 500 = 55200 ms.
                long tickStart = ((long) intervalMillis) * tick;
                // redraw shortly after the next full minute
                long delay = (((long) intervalMillis) - (now - tickStart)) + 500;
                if (tick != this.lastTick) {
                    textLine.setText_UIT(AppEnvironment.session.getTimeFormatter().formatWithoutSeconds(tickStart));
                }
                this.view.postInvalidateDelayed(delay);
            }
            // Updated only after the text and the redraw were handled; if anything above throws,
            // the old index stays and the next draw tries again.
            this.lastTick = tick;
        } catch (Throwable t) {
            // Any failure is logged without being rethrown, so a formatting problem does not break
            // the view's draw pass.
            AppLog.logSilentWarning(this, "_doUpdate_UIT", AppLog.describe(t));
        }
    }
}
