/*
 * Keeps a view's scrollbars visible by turning off fading and setting the delay before fade to
 * Integer.MAX_VALUE milliseconds.
 */
package app.landmarks;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(11) public class ScrollbarHelper {
    public static void disableScrollbarFade(View v) {
        v.setScrollbarFadingEnabled(false);
        v.setScrollBarDefaultDelayBeforeFade(Integer.MAX_VALUE);
    }
}
