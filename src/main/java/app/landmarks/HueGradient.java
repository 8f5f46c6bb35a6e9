/*
 * Maps values to fully saturated, full-brightness hues from 100 to 360 degrees; colorAt overwrites
 * the hue in the hsv array on each call.
 */
package app.landmarks;

import android.graphics.Color;

public class HueGradient implements ColorMapper {
    private DoubleMapping scale = null;
    final float[] hsv = new float[]{ 0f, 1f, 1f };

    public void setRange(double minValue, double maxValue) {
        // The minimum maps to hue 100 and the maximum to 360, which is red again.
        scale = new ClampedLinearMapping(minValue, maxValue, 100d, 360d);
    }

    public int colorAt(double value) {
        hsv[0] = (float) scale.evaluate(value);
        return Color.HSVToColor(hsv);
    }
}
