/*
 * Applies a text appearance style resource through the one-argument TextView.setTextAppearance,
 * which needs API 23.
 */
package app.landmarks;

import android.widget.TextView;

@android.annotation.TargetApi(23) public class TextAppearanceHelper {
    public static void setTextAppearance(TextView txt, int res) {
        txt.setTextAppearance(res);
    }
}
