/*
 * Y-axis series whose cached minimum and maximum are clamped to configured limits, widened to a
 * minimum span and rounded outward to whole numbers. Each setter that affects the extrema calls
 * update at once; grid lines and color are only stored for painters to read.
 */
package app.landmarks;

import android.graphics.Color;

public class AxisSeries extends DataSeries {
    private int color = Color.BLACK;
    private double minSpan = 0;
    private double minBound = -Double.MAX_VALUE;
    private double maxBound = Double.MAX_VALUE;
    private double minLimit = -Double.MAX_VALUE;
    private double maxLimit = Double.MAX_VALUE;
    private double[] gridLines = null;

    public AxisSeries(final RowView dataY, final ValueFormatter axisY, String label) {
        super(dataY, axisY, label);
        update();
    }

    //---------------------------
    // data interface
    //---------------------------

    // Applies scale limits after updating common extrema cache.

    @Override
    public void update() {
        if (data.rowCount()>0) {
            min = data.minValue();
            max = data.maxValue();
        } else {
            min = 0;
            max = 0;
        }
        // Clamps the extrema to the configured limits:
        if (max < minLimit) {
            max = minLimit;
        } else {
            if (max > maxLimit) {
                max = maxLimit;
            }
        }

        if (min < minBound) {
            min = minBound;
        } else {
            if (min > maxBound) {
                min = maxBound;
            }
        }

        double range = max - min;

        // Example: data 3.2 to 3.6 with minSpan 2 gives range 0.4, center 3.4, min 2.4 and max
        // 4.4, which the rounding below turns into 2 and 5.
        if (range < minSpan) {
            double center = min + range/2;
            min = center - minSpan/2;
            max = center + minSpan/2;
        }

        min = Math.floor(min);
        max = Math.ceil(max);
    }

    //---------------------------
    // public properties
    //---------------------------

    // Pins the minimum to 'min' and the maximum to 'max'.
    public void setBounds(double min, double max) {
        // minSpan still applies afterwards: setBounds(0, 1) with minSpan 4 gives -1.5 and 2.5,
        // rounded to -2 and 3.
        minBound = maxBound = min;
        minLimit = maxLimit = max;
        update();
    }

    public void setMinSpan(double value) {
        minSpan = value;
        update();
    }

    public void setMinBound(double value) {
        minBound = value;
        update();
    }

    public void setMaxBound(double value) {
        maxBound = value;
        update();
    }

    public void setMinLimit(double value) {
        minLimit = value;
        update();
    }

    public AxisSeries setGridLines(double[] value) {
        gridLines = value;
        return this;
    }

    public double[] getGridLines() { return gridLines; }

    // fluent
    public AxisSeries setColor(int value) {
        color = value;
        return this;
    }

    public int getColor() { return color; }
}
