/*
 * Sets whether an activity shows above the lock screen through Activity.setShowWhenLocked, which
 * exists only from API 27.
 */
package app.landmarks;

import android.annotation.TargetApi;
import android.app.Activity;

@TargetApi(27) public class LockScreenHelper {
    public static void setShowWhenLocked(Activity activity, boolean show) {
        if (show) {
            activity.setShowWhenLocked(true);
        } else {
            activity.setShowWhenLocked(false);
        }
    }
}
