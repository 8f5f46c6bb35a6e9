/*
 * Callbacks that GestureHandler and the gesture trackers call, passing the reporting tracker
 * together with scale amounts, rotation angles or tap points. The three STATE constants are the
 * values for onGestureStateChange.
 */
package app.landmarks;

public interface GestureListener {
    public static final Integer STATE_START = 0;
    public static final Integer STATE_CHANGE = 1;
    public static final Integer STATE_END = 2;

    public void onTap(FloatPoint pt);
    public void onGestureStart(TouchTracker tracker);
    public void onGestureScale(TouchTracker tracker, float scaleFactor);
    public void onGestureStateChange(TouchTracker tracker, Integer state);
    public void onRotateStart(TouchTracker tracker);
    public void onRotate(TouchTracker tracker, float angle);
    public void onRotateEnd(TouchTracker tracker);
    public void onScale(TouchTracker tracker, float scaleFactor);
    public void onScaleStart(TouchTracker tracker);
    public void onScaleEnd(TouchTracker tracker);
    public void onTouchReset();
}
