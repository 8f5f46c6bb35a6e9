/*
 * Holds the screen density as one static factor that converts dp to pixels. It stays 1.0 until
 * init runs. For example, a density of 2.0 turns scale(8) into 16.0 and scaleRound(1.25) into 3.
 */
package app.landmarks;

import android.content.Context;

public class DisplayScale {
    private static float scale = 1.0f;

    public static void init(Context context) {
        scale = ResourceUtils.getDensity(context);
        AppLog.logValue(DisplayScale.class, "initializing UI: screen density is " + scale + " (system: " + (((float) SystemPropertyReader.getSystemPropertyInt(context, "ro.sf.lcd_density", 0)) / 160.0f) + ", " + (Compat.isDeviceTablet(context) ? "tablet" : "phone") + ")");
    }

    public static float scale(float dp) {
        return scale * dp;
    }

    public static int scaleRound(float dp) {
        return Math.round(scale * dp);
    }
}
