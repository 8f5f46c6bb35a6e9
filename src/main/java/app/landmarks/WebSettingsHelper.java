/*
 * Sets a WebView's text zoom as a percentage, where 100 is normal size; setTextZoom needs API 14.
 */
package app.landmarks;

import android.annotation.TargetApi;
import android.webkit.WebSettings;

@TargetApi(14) public class WebSettingsHelper {
    public static void setTextZoom(WebSettings settings, int textZoom) {
        settings.setTextZoom(textZoom);
    }
}
