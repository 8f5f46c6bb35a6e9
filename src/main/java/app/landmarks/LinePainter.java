/*
 * Chart painter that draws the secondary and tertiary y series as lines against the primary
 * series' x values, with a translucent area under each segment and optional horizontal grid lines.
 * paint gets pixels per x unit from ChartView2 and, when that is not positive, writes a centered
 * not-enough-data message instead. The paints are set up once and reused; each series sets their
 * colors at draw time, so the setters only change widths, alpha, grid color and the gradient flag.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public class LinePainter extends PainterBase {
    private boolean gradientEnabled = false;
    /**
     * Fill opacity in Paint's 0 to 255 range; 0 turns the area fill off, since fillPath then only
     * strokes.
     */
    private int alpha = 40;
    private final Paint textPaint = new Paint();
    private final Paint fillPaint;
    private final Paint lineStrokePaint;
    private final Paint areaStrokePaint;
    private final Paint gridPaint;

    //-------------------------------
    // constructor
    //-------------------------------

    public LinePainter(ChartView2 chart) {
        super(chart);

        //-------------------------------
        // text painter
        //-------------------------------

        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(scaleValue(12));

        //-------------------------------
        // draw methods
        //-------------------------------

        // no stroke:
        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);

        // stroke (default hairline):
        lineStrokePaint = new Paint();
        lineStrokePaint.setAntiAlias(true);
        lineStrokePaint.setStyle(Paint.Style.STROKE);
        lineStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        lineStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        lineStrokePaint.setStrokeWidth(0);

        areaStrokePaint = new Paint();
        areaStrokePaint.setAntiAlias(true);
        areaStrokePaint.setStyle(Paint.Style.STROKE);
        areaStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        areaStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        areaStrokePaint.setStrokeWidth(0);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.DKGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(0);
    }

    //---------------------------
    // Priority
    //---------------------------

    @Override
    public int getPriority() { return 50;
    }

    //---------------------------
    // public members
    //---------------------------

    public void setGradientEnabled(boolean value) {
        gradientEnabled = value;
    }

    public void setGridColor(int value) {
        gridPaint.setColor(value);
    }

    public void setStrokeWidth(float value) {
        // Zero or less keeps a hairline; positive values go through scaleValue, which never
        // returns less than 1, so with scale 0.5 a width of 1 stays 1 rather than 0.5.
        if (value <=0) {
            lineStrokePaint.setStrokeWidth(0);
            areaStrokePaint.setStrokeWidth(0);
        } else {
            lineStrokePaint.setStrokeWidth(scaleValue(value));
            areaStrokePaint.setStrokeWidth(scaleValue(value));
        }
    }

    public void setLineStrokeWidth(float value) {
        if (value <=0) {
            lineStrokePaint.setStrokeWidth(0);
        } else {
            lineStrokePaint.setStrokeWidth(scaleValue(value));
        }
    }

    public void setAreaStrokeWidth(float value) {
        if (value <=0) {
            areaStrokePaint.setStrokeWidth(0);
        } else {
            areaStrokePaint.setStrokeWidth(scaleValue(value));
        }
    }

    public void setAlpha(int value) {
        alpha = value; // fill opacity
    }

    //-------------------------------
    // drawing methods
    //-------------------------------

    // Strokes the path, then, if the fill is visible, closes it down to the
    // bottom edge and fills it. The path is reset afterwards.

    private void fillPath(Canvas canvas, RectF bounds, Path path,
                          float startX, float startY, float stopX, Paint strokePaint) {

        // The open path is stroked before it is closed, so the edges down to the bottom are filled
        // but never outlined.
        canvas.drawPath(path, strokePaint);

        if (alpha > 0) {
            path.lineTo(bounds.left + stopX, bounds.bottom);
            path.lineTo(bounds.left + startX, bounds.bottom); // horizontal extension
            path.lineTo(bounds.left + startX, bounds.bottom - startY);
            canvas.drawPath(path, fillPaint);
        }

        path.rewind();
    }

    private void drawSeries(Canvas canvas, RectF bounds, double xRatio, PlainSeries dataX, AxisSeries dataY, Paint strokePaint) {
        // Draws every n-th point, so at most about 1000 points are used:
        final int increment = dataX.size() / 1000 + 1;
        // Data space for dataY series:
        final double minY = dataY.getMin();
        final double maxY = dataY.getMax();

        // Pixels per y unit, with positions measured up from the bottom: a 200-pixel height and y
        // range 0 to 100 give 2, so a grid line at 25 lies 50 pixels above the bottom.
        final double pixelsY = bounds.height() / (maxY - minY);

        final double[] gridLines = dataY.getGridLines();

        if (gridLines != null && gridPaint.getColor() != Color.TRANSPARENT) {
            for (double gridY : gridLines) {
                // Values equal to minY or maxY are left out, as they would coincide with the chart
                // edges.
                if (gridY > minY && gridY < maxY) {
                    // horizontal grid line inside the y range:
                    float gridPosY = (float)((gridY - minY) * pixelsY);
                    canvas.drawLine(bounds.left, bounds.bottom - gridPosY, bounds.right, bounds.bottom - gridPosY, gridPaint);
                }
            }
        }

        strokePaint.setColor(dataY.getColor());
        fillPaint.setColor(dataY.getColor());
        // setAlpha must follow setColor, because setColor also replaces the alpha with the series
        // color's own.
        fillPaint.setAlpha(alpha);

        if (gradientEnabled) {
            final float w = bounds.centerY();

            // The gradient fades from the full series color at the vertical center to transparent
            // at the bottom; CLAMP keeps the full color above the center.
            fillPaint.setShader(new LinearGradient(
                    0, w,
                    0, bounds.bottom,
                    dataY.getColor(),
                    ColorUtils.withAlpha(dataY.getColor(), 0),
                    Shader.TileMode.CLAMP));
        }

        final double minX = dataX.getMin();

        // prevX starts at -1 so the first point, at x 0, passes the advance check; NaN in prevY
        // and startY means no segment is open.
        float prevX = -1.0f;
        float prevY = Float.NaN;
        float startX = -1.0f;
        float startY = Float.NaN;

        final Path path = new Path();

        for (int spaceX = 0; spaceX < dataX.size(); spaceX += increment) {
            float nextX = (float)((dataX.getValueAt(spaceX) - minX) * xRatio);
            // Skips points that do not advance along x:
            if (nextX > prevX) {
                final double dY = dataY.getValueAt(spaceX);
                float nextY = (float)((dY - minY) * pixelsY);
                if (!Float.isNaN(nextY)) {
                    if (!Float.isNaN(prevY)) {
                        path.lineTo(bounds.left + nextX, bounds.bottom - nextY);
                    } else {
                        // move to starting point:
                        path.moveTo(bounds.left + nextX, bounds.bottom - nextY);
                        startX = nextX;
                        startY = nextY;
                    }
                } else {
                    if (!Float.isNaN(prevY)) {
                        // a missing value ends the current segment:
                        fillPath(canvas, bounds, path, startX, startY, prevX, strokePaint);
                    }
                }
                // prevX advances even for a missing value, and a NaN prevY makes the next valid
                // point open a new segment with moveTo.
                prevY = nextY;
                prevX = nextX;
            }
        }

        // fill leftover segment:
        if (!Float.isNaN(startY) && !Float.isNaN(prevY)) {
            // The loop fills only when a missing value follows, so the last open segment is filled
            // here; if the last point was missing, it was already filled.
            fillPath(canvas, bounds, path, startX, startY, prevX, strokePaint);
        }
    }

    @Override
    public void paint(ChartView2 chart, Canvas canvas, RectF bounds, double xRatio) {
        if (xRatio > 0) {
            // A positive ratio from ChartView2 implies a primary series with at least two rows, so
            // dataX is present.
            final PlainSeries dataX = chart.getPrimarySeries();

            // The tertiary series is drawn first, below the secondary one.

            final AxisSeries dataY3rd = chart.getTertiarySeries();
            if (dataY3rd != null) {
                // The tertiary series uses the area stroke and the secondary the line stroke; both
                // share fillPaint, which each call recolors.
                drawSeries(canvas, bounds, xRatio, dataX, dataY3rd, areaStrokePaint);
            }

            final AxisSeries dataY2nd = chart.getSecondarySeries();
            if (dataY2nd != null) {
                drawSeries(canvas, bounds, xRatio, dataX, dataY2nd, lineStrokePaint);
            }
        } else {
            // Not enough data: shows a message in the chart's stroke color.
            textPaint.setColor(this.chart.getStrokeColor());
            canvas.drawText(
                    ResourceStrings.getStringWithEllipsis(StringResources.core_graphics_not_enough_data),
                    bounds.centerX(), bounds.centerY(),
                    textPaint);
        }
    }
}
