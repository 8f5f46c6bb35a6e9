/*
 * Tells whether the configuration's layout direction is right to left.
 */
package app.landmarks;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;

@TargetApi(17) public class LayoutDirectionHelper {
    public static boolean isRtlLayout(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        // Only the layout-direction bits of screenLayout are compared, so LTR and undefined both
        // give false.
        return ((conf.screenLayout & conf.SCREENLAYOUT_LAYOUTDIR_MASK) == conf.SCREENLAYOUT_LAYOUTDIR_RTL);
    }
}
