/*
 * Chooses the touch event wrapper by SDK level: ModernTouchEvent from 8, MultiTouchEvent from 5 to
 * 7, and SingleTouchEvent below 5.
 */
package app.landmarks;

import android.view.MotionEvent;

public class TouchEventFactory {
    public static TouchEvent createTouchEvent(MotionEvent event) {
        int sdk = AndroidSdk.getSdkInt();
        if (sdk >= 8) {
            return new ModernTouchEvent(event);
        } else
        if (sdk >= 5) {
            return new MultiTouchEvent(event);
        } else
            return new SingleTouchEvent(event);
    }
}
