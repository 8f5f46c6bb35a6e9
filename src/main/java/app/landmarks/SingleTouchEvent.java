/*
 * Presents an event as a single pointer: every index reads the event's main coordinates, the id is
 * always 1, every id lookup gives index 0, and the action is returned raw.
 */
package app.landmarks;

import android.view.MotionEvent;

public class SingleTouchEvent extends BaseTouchEvent {
    public SingleTouchEvent(MotionEvent event) {
        super(event);
    }
    
    public int getPointerCount() { return 1; }
    public int getPointerId(int index) { return 1; }
    public int findPointerIndex(int id) { return 0; }
    public float getX(int index) { return event.getX(); }
    public float getY(int index) { return event.getY(); }
    public int getMaskedAction() { return event.getAction(); }
    public int getActionIndex() { return 0; }
}
