/*
 * Routes each touch event to up to three optional gesture trackers. When none of them claims the
 * event, a finger lift or an extra finger becomes a tap or reset call on the listener. Trackers
 * are created on enable and dropped on disable, so re-enabling starts one with fresh state. Each
 * tracker is told whether another one was active before the event, so a gesture already in
 * progress triples the pinch and rotation start thresholds.
 */
package app.landmarks;

import android.content.Context;
import android.view.MotionEvent;

public class GestureHandler {
    private final Context context;
    private final GestureListener listener;
    private TouchTracker multiTouchDetector = null;
    private TouchTracker rotationDetector = null;
    private TouchTracker pinchDetector = null;

    public GestureHandler(Context context, GestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setMultiTouchEnabled(boolean enable) {
        if (enable) {
            // MultiTouchFactory returns null below SDK 5, which leaves the detector off; a later
            // enable call tries again.
            if (multiTouchDetector == null)
                multiTouchDetector = MultiTouchFactory.createMultiTouchDetector(context, listener);
        } else {
            if (multiTouchDetector != null)
                multiTouchDetector = null;
        }
    }

    public void setRotationEnabled(boolean enable) {
        if (enable) {
            if (rotationDetector == null)
                rotationDetector = new RotationTracker(listener);
        } else {
            if (rotationDetector != null)
                rotationDetector = null;
        }
    }

    public void setPinchEnabled(boolean enable) {
        if (enable) {
            if (pinchDetector == null)
                pinchDetector = new PinchZoomTracker(context, listener);
        } else {
            if (pinchDetector != null)
                pinchDetector = null;
        }
    }

    // returns true when the event was consumed by a tracker or turned into a tap
    public boolean handleTouchEvent(TouchEvent event) {
        try {
            boolean stopProcessing = false;
            int total = event.getPointerCount();
            int action = event.getMaskedAction();
            int actionIndex = event.getActionIndex();
            // Single-finger moves skip the trackers entirely.
            if (total > 1 || action != MotionEvent.ACTION_MOVE) {
                boolean multiDetectorActive = (multiTouchDetector != null && multiTouchDetector.isActive());
                boolean rotateActive = (rotationDetector != null && rotationDetector.isActive());
                boolean pinchActive = (pinchDetector != null && pinchDetector.isActive());
                boolean handled = false;
                // While rotation or pinch is active, the multitouch detector gets no events at
                // all.
                if (multiTouchDetector != null && !rotateActive && !pinchActive) {
                    multiTouchDetector.onTouchEvent(event, action, actionIndex, (rotateActive || pinchActive));
                    handled |= multiTouchDetector.isActive();
                }
                if (rotationDetector != null) {
                    rotationDetector.onTouchEvent(event, action, actionIndex, (multiDetectorActive || pinchActive));
                    handled |= rotationDetector.isActive();
                }
                if (pinchDetector != null) {
                    pinchDetector.onTouchEvent(event, action, actionIndex, (multiDetectorActive || rotateActive));
                    handled |= pinchDetector.isActive();
                }
                // A multi-finger move is always consumed, even with no tracker active, so it never
                // reaches the tap logic.
                if (handled || (total > 1 && action == MotionEvent.ACTION_MOVE))
                    stopProcessing = true;
            }
            if (!stopProcessing) {
                if (action == MotionEvent.ACTION_POINTER_UP) { 
                    // E.g. lifting index 1 of two fingers taps at index 0; with three fingers,
                    // lifting index 2 also taps at index 0.
                    final int idx = (actionIndex == 0 ? 1 : 0); // get the other finger index
                    listener.onTap(new FloatPoint(event.getX(idx), event.getY(idx)));
                    stopProcessing = true;
                } else if (action == MotionEvent.ACTION_POINTER_DOWN && total > 1) {
                    listener.onTouchReset();
                }
            }
            return stopProcessing;
        } catch (Throwable exc) {
            // Any exception is logged and the event is reported as not consumed.
            AppLog.logSilentException(this, exc, "_onMultitouchEvent");
        }
        return false;
    }
}
