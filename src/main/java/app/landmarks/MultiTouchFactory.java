/*
 * Chooses the multitouch detector by SDK level: SystemMultiTouch from 8, BuiltInMultiTouch from 5
 * to 7, and null below 5, logging the choice. Callers must handle the null result.
 */
package app.landmarks;

import android.content.Context;

public class MultiTouchFactory {
    public static TouchTracker createMultiTouchDetector(Context context, GestureListener listener) {
        BaseMultiTouch result = null;
        int sdk = AndroidSdk.getSdkInt();
        if (sdk >= 8) {
            AppLog.logValue(MultiTouchFactory.class, "system multitouch activated");
            result = new SystemMultiTouch(context, listener);
        } else if (sdk >= 5) {
            AppLog.logValue(MultiTouchFactory.class, "built-in multitouch activated");
            result = new BuiltInMultiTouch(context, listener);
        } else {
            AppLog.logValue(MultiTouchFactory.class, "multitouch not activated");
        }
        return result;
    }
}
