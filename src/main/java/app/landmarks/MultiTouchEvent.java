/*
 * Touch event view that decodes the raw action code itself. The pointer-down and pointer-up codes
 * for the first three fingers map to the generic ACTION_POINTER_DOWN and ACTION_POINTER_UP, and
 * the finger's index comes from the same code. Pointer methods forward to the MotionEvent, and
 * ModernTouchEvent replaces both decoders with the platform ones.
 */
package app.landmarks;

import android.view.MotionEvent;

public class MultiTouchEvent extends BaseTouchEvent {
    public MultiTouchEvent(MotionEvent event) {
        super(event);
    }
    
    public int getPointerCount() { return event.getPointerCount(); }
    public int getPointerId(int index) { return event.getPointerId(index); }
    public int findPointerIndex(int id) { return event.findPointerIndex(id); }
    public float getX(int index) { return event.getX(index); }
    public float getY(int index) { return event.getY(index); }
    
    public int getMaskedAction() {
        // Any code outside the six listed is returned unchanged, so ACTION_DOWN, ACTION_UP and
        // ACTION_MOVE reach the trackers as they are.
        final int eventaction = event.getAction();
        if (eventaction == 0x5 // MotionEvent.ACTION_POINTER_1_DOWN
                || eventaction == MotionEvent.ACTION_POINTER_2_DOWN
                || eventaction == MotionEvent.ACTION_POINTER_3_DOWN) {
            return MotionEvent.ACTION_POINTER_DOWN;
        } else if (eventaction == 0x6 // MotionEvent.ACTION_POINTER_1_UP
                || eventaction == MotionEvent.ACTION_POINTER_2_UP
                || eventaction == MotionEvent.ACTION_POINTER_3_UP) {
            return MotionEvent.ACTION_POINTER_UP;
        } else {
            return eventaction;
        }
    }
    
    /**
     * Returns the pointer index 0 to 2 for the three recognised pointer-down and pointer-up codes.
     */
    public int getActionIndex() { // should only be used within a (action == ACTION_POINTER_DOWN) or (action == ACTION_POINTER_UP) branch
        int eventaction = event.getAction();
        if (eventaction == 0x5) {// MotionEvent.ACTION_POINTER_1_DOWN
            return 0;
        } else if (eventaction == MotionEvent.ACTION_POINTER_2_DOWN) {
            return 1;
        } else if (eventaction == MotionEvent.ACTION_POINTER_3_DOWN) {
            return 2;
        } else if (eventaction == 0x6) {// MotionEvent.ACTION_POINTER_1_UP
            return 0;
        } else if (eventaction == MotionEvent.ACTION_POINTER_2_UP) {
            return 1;
        } else if (eventaction == MotionEvent.ACTION_POINTER_3_UP) {
            return 2;
        } else {
            // Every other code gives index 0, so on ACTION_DOWN the trackers read the first
            // pointer.
            return 0;
        }
    }
}
