/*
 * Reads the masked action and the action index straight from the platform MotionEvent methods,
 * instead of decoding raw action codes as MultiTouchEvent does.
 */
package app.landmarks;

import android.view.MotionEvent;

public class ModernTouchEvent extends MultiTouchEvent {
    public ModernTouchEvent(MotionEvent event) {
        super(event);
    }
    
    public int getMaskedAction() { return event.getActionMasked(); }
    public int getActionIndex() { return event.getActionIndex(); }
}
