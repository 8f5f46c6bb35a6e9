/*
 * Maps the range onto gray levels, with the minimum white and the maximum black; setRange must run
 * before colorAt because scale starts null.
 */
package app.landmarks;

import android.graphics.Color;

public class GrayGradient implements ColorMapper {
    private DoubleMapping scale = null;

    public void setRange(double minValue, double maxValue) {
        scale = new ClampedLinearMapping(minValue, maxValue, 0d, 255d);
    }

    public int colorAt(double value) {
        // Inverting the 0..255 scale makes the minimum value 255, which is white.
        final int channel = 255 - (int)Math.round(scale.evaluate(value));
        return Color.rgb(channel, channel, channel);
    }
}
