/*
 * Pointer, action and position access that the gesture trackers read, hiding how each SDK level
 * decodes the action.
 */
package app.landmarks;

import android.view.MotionEvent;

public interface TouchEvent {
    public MotionEvent getMotionEvent();
    public int getPointerCount();
    public int getPointerId(int i);
    public int getMaskedAction();
    public int findPointerIndex(int id);
    public float getX(int i);
    public float getY(int i);
    public int getActionIndex();
    public FloatPoint getCentroid();
}
