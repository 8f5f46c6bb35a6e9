/*
 * Wraps a platform MotionEvent behind the TouchEvent interface and forwards pointer count, ids,
 * index lookups and coordinates straight to it. Subclasses supply getMaskedAction and
 * getActionIndex.
 */
package app.landmarks;

import android.view.MotionEvent;

public abstract class BaseTouchEvent implements TouchEvent {
    protected MotionEvent event;

    public BaseTouchEvent(MotionEvent event) {
        this.event = event;
    }
    
    public MotionEvent getMotionEvent() { return event; }
    public int getPointerCount() { return event.getPointerCount(); }
    public int getPointerId(int index) { return event.getPointerId(index); }
    public int findPointerIndex(int id) { return event.findPointerIndex(id); }
    public float getX(int index) { return event.getX(index); }
    public float getY(int index) { return event.getY(index); }
    /**
     * Not an average of the fingers: it returns the coordinates of the one pointer that the
     * subclass's getActionIndex picks.
     */
    public FloatPoint getCentroid() { int idx = getActionIndex(); return new FloatPoint(event.getX(idx), event.getY(idx)); }
}
