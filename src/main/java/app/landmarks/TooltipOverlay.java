/*
 * Keeps a stack of Android views shown over the map, and draws only the top one each time the host
 * fires its draw-controls event. addTooltip moves the current top view into overViews and makes
 * the new view the top. removeTopTooltip brings the most recently buried view back to the top
 * through addTooltip. All stack state is guarded by lock, while drawing reads the top view once
 * and lays it out only when the screen size differs from the cached size. updateListening keeps
 * the draw subscription active exactly while a top view exists.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

public class TooltipOverlay implements EventListener {
    private final Object lock = new Object();
    private final MapCanvasView host;
    private final MapEvents bus;
    /**
     * Width and height the top view was last laid out for. Setting x to 0 forces the next draw to
     * lay out again, because x then differs from any nonzero screen width.
     */
    private final DoublePoint layoutCache = new DoublePoint();
    /**
     * Views covered by the top one, oldest first; the last element becomes the top again when the
     * top is removed.
     */
    private final ArrayList overViews = new ArrayList();
    private View tooltipView = null;
    private boolean listening = false;

    public TooltipOverlay(MapCanvasView host) {
        this.host = host;
        this.bus = host.getListeners();
    }

    public boolean hasTooltip() {
        boolean hasTooltip;
        synchronized (this.lock) {
            hasTooltip = this.tooltipView != null;
        }
        return hasTooltip;
    }

    public void addTooltip(View view) {
        AppLog.debugProperty(this, "addTooltip");
        synchronized (this.lock) {
            if (view == null || view.equals(this.tooltipView)) {
                AppLog.debugInfo(this, "addTooltip", "same or null view added, action canceled");
                return;
            } else {
                // the previous top view is kept below the new one
                this.overViews.remove(view);
                if (this.tooltipView != null) {
                    this.overViews.add(this.tooltipView);
                }
                this.tooltipView = view;
                this.layoutCache.x = 0.0d;
                // Called inside the lock so the subscription always matches the new top view.
                updateListening();
            }
        }
        this.host.postInvalidateCanvas();
    }

    public void removeTooltip(View view) {
        AppLog.debugProperty(this, "removeTooltip");
        synchronized (this.lock) {
            if (view.equals(this.tooltipView)) {
                removeTopTooltip();
            } else if (!this.overViews.remove(view)) {
                AppLog.logInfo(this, "removeTooltip", "failed to remove any matching over view");
            }
        }
    }

    public void removeTopTooltip() {
        AppLog.debugProperty(this, "removeTopTooltip");
        synchronized (this.lock) {
            if (this.tooltipView != null) {
                this.tooltipView = null;
                this.layoutCache.x = 0.0d;
                if (this.overViews.size() > 0) {
                    // addTooltip re-enters the same lock, which Java monitors allow, and it
                    // subscribes and invalidates again for the restored view.
                    addTooltip((View) this.overViews.remove(this.overViews.size() - 1));
                } else {
                    updateListening();
                }
            } else {
                AppLog.logInfo(this, "removeTopTooltip", "no top over view to remove");
            }
        }
        this.host.postInvalidateCanvas();
    }

    private void updateListening() {
        if (this.tooltipView == null) {
            if (this.listening) {
                this.bus.drawControls.removeListener(this);
                this.listening = false;
                AppLog.debugValue(this, "removed event listening");
            }
        } else if (!this.listening) {
            // Subscribes with priority 100 to the host's draw-controls event.
            this.bus.drawControls.addListener(this, 100);
            this.listening = true;
            AppLog.debugValue(this, "added event listening");
        }
    }

    @Override
    public void onEvent(EventSource2 eventSource, EventArgs eventArgs) {
        if (eventSource == this.bus.drawControls) {
            // Read once under the lock into a local because drawing runs without the lock, so a
            // concurrent remove cannot null it between the check and the draw.
            View view;
            synchronized (this.lock) {
                view = this.tooltipView;
            }
            if (view != null) {
                MapProjection projection = (MapProjection) eventArgs.getFirst();
                Canvas canvas = (Canvas) eventArgs.getSecond();
                IntRect bounds = projection.getScreenBounds();
                // re-layout only when the screen size changed
                boolean relayout;
                synchronized (this.lock) {
                    // The identity check skips caching when the top view changed after it was
                    // read, so a newly added view still gets its own layout.
                    relayout = view == this.tooltipView
                            && (this.layoutCache.x != bounds.getWidth() || this.layoutCache.y != bounds.getHeight());
                    if (relayout) {
                        this.layoutCache.x = bounds.getWidth();
                        this.layoutCache.y = bounds.getHeight();
                    }
                }
                if (relayout) {
                    // Layout and draw run outside the lock, so view code is never called while
                    // holding it.
                    view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
                }
                view.draw(canvas);
            }
        }
    }
}
