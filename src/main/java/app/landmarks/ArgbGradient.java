/*
 * Maps a number to a color by interpolating linearly across a list of ARGB stops, alpha included.
 * The constructor splits each stop into four channels and builds one ClampedLinearMapping per
 * channel for each pair of neighbouring stops. setRange maps the value range onto segment
 * positions, and colorAt picks a segment and interpolates inside it. setRange can be called again
 * to rescale without rebuilding the segments.
 */
package app.landmarks;

import android.graphics.Color;

public class ArgbGradient implements ColorMapper {
    private int[][] argbStops;
    private DoubleMapping scale = null;
    private DoubleMapping[][] segments;

    public ArgbGradient(double minValue, double maxValue, int[] stops) {
        // Prepare gradient segments.
        argbStops = new int[stops.length][];

        // n stops give n-1 segments, and each segment holds four channel mappings over t from 0 to
        // 1.
        segments = new ClampedLinearMapping[stops.length-1][];

        for (int ii=0; ii<stops.length; ii++) {
            // Initialize color channels vector. // TODO: use float?
            final int stop = stops[ii];
            // Channels are kept as 0..255 ints in alpha, red, green, blue order, which is the
            // index order colorAt reads.
            argbStops[ii] = new int[4];
            argbStops[ii][0] = Color.alpha(stop);
            argbStops[ii][1] = Color.red(stop);
            argbStops[ii][2] = Color.green(stop);
            argbStops[ii][3] = Color.blue(stop);

            // Create color segments.
            if (ii > 0) { // From start
                segments[ii - 1] = new ClampedLinearMapping[4];
                segments[ii - 1][0] = new ClampedLinearMapping(0d, 1d, argbStops[ii - 1][0], argbStops[ii][0]);
                segments[ii - 1][1] = new ClampedLinearMapping(0d, 1d, argbStops[ii - 1][1], argbStops[ii][1]);
                segments[ii - 1][2] = new ClampedLinearMapping(0d, 1d, argbStops[ii - 1][2], argbStops[ii][2]);
                segments[ii - 1][3] = new ClampedLinearMapping(0d, 1d, argbStops[ii - 1][3], argbStops[ii][3]);
            }
        }

        // Now we're ready!
        setRange(minValue, maxValue);
    }

    /**
     * Definition range spanning gradient segments. The color ramp is distributed over this equally.
     */
    public void setRange(double minValue, double maxValue) {
        // Spreads minValue..maxValue over 0..segment count, e.g. three stops and range 0..10 give
        // 0..2, so value 5 lands at x=1, the start of the second segment.
        scale = new ClampedLinearMapping(minValue, maxValue, 0d, segments.length);
    }

    public int colorAt(double value) {
        final double x = scale.evaluate(value);
        int segmentNum = (int)Math.floor(x);
        // The top of the range gives x equal to the segment count, and clamping to the last
        // segment makes t equal 1 there, so the final stop's color comes back instead of an index
        // past the array.
        if (segmentNum >= segments.length)
            segmentNum = segments.length -1;
        // t is the position inside the chosen segment: 0 at its starting stop and 1 at its ending
        // stop.
        final double t = x - segmentNum;

        // Each mapping yields a double between the two stops' channel values, and rounding turns
        // it into the int that Color.argb needs.
        final int a = (int)Math.round(segments[segmentNum][0].evaluate(t));
        final int r = (int)Math.round(segments[segmentNum][1].evaluate(t));
        final int g = (int)Math.round(segments[segmentNum][2].evaluate(t));
        final int b = (int)Math.round(segments[segmentNum][3].evaluate(t));
        return Color.argb(a, r, g, b);
    }
}
