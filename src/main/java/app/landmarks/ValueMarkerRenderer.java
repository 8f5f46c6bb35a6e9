package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A renderer that is attached to AxisGraphics to mark the highest and lowest values.
 */
public class ValueMarkerRenderer
        extends PainterBase {

    // Painting parameters:
    private final float leaderRatio = .3f;
    private final float dotRadius = scaleValue(3.5f);
    private final float labelPadding = scaleValue(7.5f);
    private final float labelInset = scaleValue(2f);
    /**
     * Places the top label above bounds.top and the bottom label below bounds.bottom, outside the
     * plot area.
     */
    private final float labelOffset = scaleValue(10f);

    // Renderer data:
    private AxisGraphic graphic;
    private final Paint textPaint, strokePaint, fillPaint; // label text and drawing tools

    public ValueMarkerRenderer(final AxisGraphic graphic) {
        super(graphic);
        this.graphic = graphic;

        // Configure drawing tool:
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(scaleValue(13));
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(scaleValue(1));
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public int getPriority() {
        return 100;
    }

    @Override
    public void paint(final ChartView2 view,
                     final Canvas canvas,
                     final RectF bounds,
                     final double scaleX) {

        // Mark the extremes of the first elevation axis:
        if (scaleX > 0.0) {
            // Nothing is drawn unless scaleX is positive. Y1 takes precedence, so only one
            // elevation axis is marked even when both show elevation.
            if (isElevationAxis(graphic.getAxisId(1)))
                drawMarkers(canvas, bounds, scaleX, //
                        view.getPrimarySeries(), graphic.getSecondarySeries());
            else if (isElevationAxis(graphic.getAxisId(2)))
                drawMarkers(canvas, bounds, scaleX, //
                        view.getPrimarySeries(), graphic.getTertiarySeries());
        }
    }

    private boolean isElevationAxis(int axisId) {
        return axisId == 7
                || axisId == 12;
    }

    /**
     * Draws the extreme value markers at container bounds.
     *
     * @param canvas  the graphics display context.
     * @param bounds  the retangle to render within.
     * @param scaleX  the horizontal scale.
     * @param xSeries the series for the base axis.
     * @param ySeries the series whose extremes are marked.
     */
    private void drawMarkers(final Canvas canvas,
                             final RectF bounds,
                             final double scaleX,
                             final PlainSeries xSeries,
                             final AxisSeries ySeries) {

        // All three paints take the graphic's stroke colour on every draw, so the markers follow
        // the chart colour.
        textPaint.setColor(graphic.getStrokeColor());
        strokePaint.setColor(graphic.getStrokeColor());
        fillPaint.setColor(graphic.getStrokeColor());

        // Find the indices of the minimum and maximum elevation:
        int iMin = 0, iMax = 0;
        float min, max;
        min = max = ySeries.getValueAt(iMin);
        // Index 0 seeds both extremes and the loop scans down to 1. On ties, index 0 wins if it
        // shares the extreme; otherwise the highest tied index does.
        for (int i = ySeries.size() - 1; i > 0; i--) {
            float y = ySeries.getValueAt(i);
            // else-if is enough, since a value below min can never also exceed max.
            if (y < min) {
                iMin = i;
                min = y;
            } else if (y > max) {
                iMax = i;
                max = y;
            }
        }

        // Draw top marker:
        drawLabel(canvas, bounds, scaleX, iMax, xSeries, ySeries, bounds.top - labelOffset, max);

        // Draw bottom marker:
        drawLabel(canvas, bounds, scaleX, iMin, xSeries, ySeries, bounds.bottom + labelOffset, min);
    }

    private void drawLabel(final Canvas canvas,
                           final RectF bounds,
                           final double scaleX,
                           final int i,
                           final PlainSeries xSeries,
                           final AxisSeries ySeries,
                           final float lineY,
                           final double value) {
        // Compute screen coordinates of the value's location:
        FloatPoint p = computePoint(canvas, bounds, scaleX, i, xSeries, ySeries);

        // Draw the Y-axis marker:
        String label = ySeries.formatValue(value);
        float labelWidth = textPaint.measureText(label);
        float lineX;
        float textX;
        // The leader's horizontal run is 0.3 of the vertical distance. For example, a dot 50 px
        // from the label line gives 15 px.
        float leaderX = Math.abs(lineY - p.y) * leaderRatio; // calculate the length of the leader

        // Prefer to draw to the right:
        if (labelWidth + p.x + leaderX + 2 * labelPadding < bounds.right) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            lineX = p.x + leaderX;
            // From here on, leaderX is reused as the end of the horizontal tick, labelPadding past
            // the bend.
            leaderX = lineX + labelPadding;
            textX = labelInset + leaderX;
        }
        // Draw to the left otherwise:
        else {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            lineX = p.x - leaderX;
            leaderX = lineX - labelPadding;
            textX = leaderX - labelInset;
        }

        // Draw the leader line and the label:
        canvas.drawLine(p.x, p.y, lineX, lineY, strokePaint);
        canvas.drawLine(lineX, lineY, leaderX, lineY, strokePaint);
        // ascent is negative, so this centres the text vertically on lineY. For example, ascent
        // -12 and descent 3 move the baseline down 4.5.
        canvas.drawText(label, textX, lineY
                - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    /**
     * Computes a dot's pixel location in the chart.
     *
     * @param canvas  the target.
     * @param bounds  the drawing area within.
     * @param scaleX  the horizontal scaling.
     * @param i       the series index.
     * @param xSeries the series that is on the chart's horizontal (x) axis.
     * @param ySeries the series that is used as an overlay.
     * @return the screen coordinates for the value.
     */
    private FloatPoint computePoint(final Canvas canvas,
                                    final RectF bounds,
                                    final double scaleX,
                                    final int i,
                                    final PlainSeries xSeries,
                                    final AxisSeries ySeries) {
        double xmin = xSeries.getMin();
        // The series minimum maps to bounds.left.
        float x = (float) ((xSeries.getValueAt(i) - xmin) * scaleX);
        double ymin = ySeries.getMin();
        double ymax = ySeries.getMax();
        // ymin maps to bounds.bottom and ymax to bounds.top. Canvas y grows downward, hence
        // bounds.bottom - y.
        double scaleY = bounds.height() / (ymax - ymin);
        float y = (float) ((ySeries.getValueAt(i) - ymin) * scaleY);
        FloatPoint p = new FloatPoint(x + bounds.left, bounds.bottom - y);

        // Draw the dot, kept within the bounds:
        if (p.x < bounds.left + dotRadius)
            p.x = bounds.left + dotRadius;
        else if (p.x > bounds.right - dotRadius)
            p.x = bounds.right - dotRadius;
        // Only x is clamped, keeping the dot inside the side edges. The clamped point is also
        // where the leader starts.
        canvas.drawCircle(p.x, p.y, dotRadius, fillPaint);
        return p;
    }
}
