package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * An overlay rendering that shows numbered markers on top of the Track graphic.
 * Markers are rendered to reference event data set on the graphic.
 */
public class NumberedMarkerRenderer
        extends PainterBase {

    private final float stemHeight = scaleValue(6);
    private final float markerRadius = scaleValue(6.5f);
    /**
     * With both flags false, draw renders nothing.
     */
    private boolean showPrimary = true;
    private boolean showSecondary = true;
    private NearestFinder items = null; // the list of events within the track
    private final Paint labelPaint, linePaint, circlePaint; // label text and drawing tools

    public NumberedMarkerRenderer(final AxisGraphic graphic) {
        super(graphic);

        // Configure drawing tools:
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(0xffffffff);
        labelPaint.setTextSize(scaleValue(10));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(scaleValue(.75f));
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public int getPriority() {
        return 10;
    }

    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    public NumberedMarkerRenderer setItems(NearestFinder items) {
        this.items = items;
        return this;
    }

    public void setShowPrimary(boolean mShowPrimary) {
        this.showPrimary = mShowPrimary;
    }

    public void setShowSecondary(boolean mShowSecondary) {
        this.showSecondary = mShowSecondary;
    }

    /**
     * Render the current items:
     *
     * @param view     the graphic that provides the primary series and the stroke color.
     * @param scaleX   the horizontal scale to use.
     * @param bounds   the view's boundaries.
     * @param x        the drawing context.
     */
    @Override
    public void paint(ChartView2 view, final Canvas x, final RectF bounds, final double scaleX) {
        if (scaleX > 0.0 && hasItems()) {

            // Draw marker Stems and dots:
            linePaint.setColor(view.getStrokeColor());
            circlePaint.setColor(view.getStrokeColor());

            if (showPrimary || showSecondary) {
                // Draw stems and labels:
                PlainSeries series = view.getPrimarySeries();
                // xSeries holds the primary series minimum, which is the x origin for the stems.
                double xSeries = series.getMin();
                ArrayList thisRun = new ArrayList();
                // The leftmost centre the next label may use.
                float maxLabelX = bounds.left + markerRadius;

                // Events in column 5 are drawn only when showSecondary is set; all others only
                // when showPrimary is set.
                for (Measurement WPT : items) {
                    // Skip if filtered:
                    if ((!showPrimary || WPT.getColumn() == 5) //
                            && (!showSecondary || WPT.getColumn() != 5))
                        continue;

                    // Stem x is relative to bounds.left, which is added when drawing.
                    float wptX = (float) ((series.getValueAt(WPT.getRow()) - xSeries)
                            * scaleX);
                    float offsetX = 0f;
                    // A label that would overlap the previous one is pushed right to maxLabelX.
                    // offsetX then asks spreadLabels to win back up to one radius on the left.
                    if (wptX < maxLabelX)
                        offsetX = markerRadius;
                    else
                        maxLabelX = wptX;
                    // Past the right limit, at least the overflow is reclaimed. For example, 8 px
                    // beyond asks for 8 px.
                    if (maxLabelX > bounds.right - markerRadius)
                        offsetX = Math.max(offsetX, maxLabelX - (bounds.right - markerRadius));

                    // Each entry pairs stem x (x) with label centre (y). spreadLabels may later
                    // move the y of earlier entries too.
                    thisRun.add(new FloatPoint(wptX, maxLabelX));
                    // maxLabelX shrinks by however far the labels actually moved.
                    if (offsetX > 0.0f)
                        maxLabelX -= spreadLabels(bounds, thisRun, offsetX);
                    // The next label centre is 2 * markerRadius - scaleValue(1) further right, so
                    // neighbouring circles overlap slightly. For example, a radius of 6.5 with a 1
                    // px unit gives 12.
                    maxLabelX = 2 * markerRadius + maxLabelX - scaleValue(1);
                }

                // Numbers run from 1, in list order of the events that passed the filter.
                int count = 1;
                for (Object label : thisRun) {
                    FloatPoint p = (FloatPoint) label;
                    float wptX = p.x;
                    float labelX = p.y;

                    // A full-height stem, then a slanted line from the stem top to half a radius
                    // inside the label circle.
                    x.drawLine(bounds.left + wptX, bounds.bottom, //
                            bounds.left + wptX, bounds.top, linePaint);
                    x.drawLine(bounds.left + wptX, bounds.top, //
                            bounds.left + labelX, bounds.top - stemHeight - markerRadius / 2, linePaint);

                    x.drawCircle(bounds.left + labelX, bounds.top - stemHeight - markerRadius,
                            markerRadius, circlePaint);

                    x.drawText(Integer.toString(count),//
                            bounds.left + labelX, bounds.top - stemHeight - scaleValue(3),//
                            labelPaint);
                    count++;
                }
            }
        }
    }

    /**
     * Moves labels left, from right to left, into gaps wider than 2 * markerRadius and into the
     * space before the left bound, until maxWidth is used up. Returns the distance moved.
     */
    private float spreadLabels(RectF bounds, ArrayList line, float maxWidth) {
        // Shift markers to the left into the free space, by at most maxWidth:
        float spread = 0f;

        // Position labels from right to left:
        for (int i = line.size() - 1; i >= 0; i--) {
            FloatPoint thisItem = (FloatPoint) line.get(i);
            float space, offsetX;

            // Check space to preceding item:
            if (i > 0) {
                FloatPoint prevItem = (FloatPoint) line.get(i - 1);
                space = thisItem.y - prevItem.y - 2 * markerRadius;
                if (space > 0.0f) {
                    offsetX = Math.min(maxWidth, space);
                    // Shifting index i and every later label keeps the spacing among them
                    // unchanged.
                    shiftMarkers(line, i, offsetX);
                    maxWidth -= offsetX;
                    spread += offsetX;
                }
            }
            // Check space at the left side of the bounds:
            else {
                space = thisItem.y - (bounds.left + markerRadius);
                if (space > 0.0f) {
                    offsetX = Math.min(maxWidth, space);
                    shiftMarkers(line, i, offsetX);
                    maxWidth -= offsetX;
                    spread += offsetX;
                }
            }

            // Exact comparison works because, once it runs out, offsetX equalled the remaining
            // maxWidth.
            if (maxWidth == 0f)
                break;
        }

        return spread;
    }

    private void shiftMarkers(final ArrayList line, int i, float offset) {
        // Moves only label centres (y); stem positions (x) stay.
        while (i < line.size()) {
            FloatPoint p = (FloatPoint) line.get(i);
            p.y -= offset;
            i++;
        }
    }
}
