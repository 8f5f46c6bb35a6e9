/*
 * Maps a number to an opaque color by interpolating linearly across RGB stops; stop alpha is
 * ignored. The constructor builds one ClampedLinearMapping per channel for each neighbouring pair
 * of stops. setRange maps the value range onto segment positions, and colorAt picks a segment and
 * interpolates inside it.
 */
package app.landmarks;

import android.graphics.Color;

public class RgbGradient implements ColorMapper {
    private int[][] rgbStops;
    private DoubleMapping scale = null;
    private DoubleMapping[][] segments;

    public RgbGradient(int[] stops) {
        // Starts with the range 0..0, and setRange can replace it later.
        this(0d, 0d, stops);
    }

    public RgbGradient(double minValue, double maxValue, int[] stops) {
        // Prepare gradient segments.
        rgbStops = new int[stops.length][];

        // n stops give n-1 segments, each with red, green and blue mappings over t from 0 to 1.
        segments = new ClampedLinearMapping[stops.length-1][];

        for (int ii=0; ii<stops.length; ii++) {
            // Initialize color channels vector. // TODO: use float?
            final int stop = stops[ii];
            rgbStops[ii] = new int[3];
            rgbStops[ii][0] = Color.red(stop);
            rgbStops[ii][1] = Color.green(stop);
            rgbStops[ii][2] = Color.blue(stop);

            // Create color segments.
            if (ii > 0) { // From start
                segments[ii - 1] = new ClampedLinearMapping[3];
                segments[ii - 1][0] = new ClampedLinearMapping(0d, 1d, rgbStops[ii - 1][0], rgbStops[ii][0]);
                segments[ii - 1][1] = new ClampedLinearMapping(0d, 1d, rgbStops[ii - 1][1], rgbStops[ii][1]);
                segments[ii - 1][2] = new ClampedLinearMapping(0d, 1d, rgbStops[ii - 1][2], rgbStops[ii][2]);
            }
        }

        // Now we're ready!
        setRange(minValue, maxValue);
    }

    /**
     * Definition range spanning gradient segments. The color ramp is distributed over this equally.
     */
    public void setRange(double minValue, double maxValue) {
        // Spreads the range over 0..segment count, e.g. four stops and range 0..30 give 0..3, so
        // value 15 is x=1.5, halfway through the second segment.
        scale = new ClampedLinearMapping(minValue, maxValue, 0d, segments.length);
    }

    public int colorAt(double value) {
        final double x = scale.evaluate(value);
        int segmentNum = (int)Math.floor(x);
        // The top of the range gives x equal to the segment count, so it is clamped to the last
        // segment with t=1, which returns the final stop's color.
        if (segmentNum >= segments.length)
            segmentNum = segments.length -1;
        // t is the fraction inside the segment, 0 at its starting stop and 1 at its ending stop.
        final double t = x - segmentNum;

        final int r = (int)Math.round(segments[segmentNum][0].evaluate(t));
        final int g = (int)Math.round(segments[segmentNum][1].evaluate(t));
        final int b = (int)Math.round(segments[segmentNum][2].evaluate(t));
        // Color.rgb sets full alpha, so the result is opaque whatever the stops' alpha was.
        return Color.rgb(r, g, b);
    }
}
