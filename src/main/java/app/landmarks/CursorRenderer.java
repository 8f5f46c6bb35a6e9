/*
 * Draws a crosshair for one selected sample: a vertical black line at the primary series value,
 * with that value boxed under the plot. For each secondary or tertiary series present, it also
 * draws a colored horizontal line from that series' edge to the cursor, a circle at the crossing
 * and a boxed value on that edge. The x position comes from paint's scale applied to the primary
 * value's offset from its min, and each y from the series' own min-max range mapped to the plot
 * height. Label boxes are clamped so they stay within their edge's span.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class CursorRenderer extends PainterBase {
    /**
     * -1 means no cursor, and paint draws nothing until a non-negative index is set.
     */
    private int cursorIndex;
    private final Paint fillPaint;
    private final Paint linePaint;
    /**
     * Gap between the label text and its box, and also between the box and the plot edge.
     */
    private final float padding;
    private final Paint textPaint;

    public CursorRenderer(ChartView2 host) {
        super(host);
        this.cursorIndex = -1;
        this.padding = scaleValue(1.0f);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(scaleValue(11.0f));
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(scaleValue(1.0f));
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // A light gray behind the labels.
        this.fillPaint.setColor(Color.LTGRAY);
    }

    @Override // app.landmarks.PainterBase
    public int getPriority() {
        // Priority 100, higher than AxisLabelRenderer's 0.
        return 100;
    }

    public void setCursorIndex(int i) {
        // No bounds check here; paint clamps an index past the end to the last sample.
        this.cursorIndex = i;
    }

    @Override // app.landmarks.PainterBase
    public void paint(ChartView2 host, Canvas canvas, RectF bounds, double scale) {
        // Nothing is drawn for a non-positive scale or a negative index.
        if (scale > 0.0d && this.cursorIndex >= 0) {
            PlainSeries series = host.getPrimarySeries();
            if (series != null && series.size() > 0) {
                int i = this.cursorIndex;
                // For example, index 12 on a 10-point series draws sample 9.
                if (i >= series.size()) {
                    i = series.size() - 1;
                }
                // Horizontal offset from the plot's left edge: with min 5, value 8 and scale 20,
                // dx is 60.
                float dx = (float) ((series.getValueAt(i) - series.getMin()) * scale);
                drawBottomLabel(canvas, bounds, dx, series.formatValue(series.getValueAt(i)));
                for (AxisSeries host2 : new AxisSeries[]{host.getSecondarySeries(), host.getTertiarySeries()}) {
                    if (host2 != null) {
                        double density = host2.getMin();
                        double dy = host2.getMax() - density;
                        // Maps the series range onto the plot height: min 0, max 50 and height 200
                        // give 4 pixels per unit, so value 10 lands 40 pixels above the bottom.
                        double yscale = bounds.height() / dy;
                        float y1 = (float) ((host2.getValueAt(i) - density) * yscale);
                        // A NaN result skips this series' line, circle and label; this happens,
                        // for example, when the range is zero and the value equals min, because 0
                        // times infinity is NaN.
                        if (!Double.isNaN(y1)) {
                            this.linePaint.setColor(host2.getColor());
                            // The secondary line runs from the left edge to the cursor and the
                            // tertiary one from the cursor to the right edge, matching the edge
                            // where each label is drawn.
                            if (host2 == host.getSecondarySeries()) {
                                drawLeftLabel(canvas, bounds, y1, host2.formatValue(host2.getValueAt(i)));
                                canvas.drawLine(bounds.left, bounds.bottom - y1, bounds.left + dx, bounds.bottom - y1, this.linePaint);
                            } else if (host2 == host.getTertiarySeries()) {
                                drawRightLabel(canvas, bounds, y1, host2.formatValue(host2.getValueAt(i)));
                                canvas.drawLine(bounds.left + dx, bounds.bottom - y1, bounds.right, bounds.bottom - y1, this.linePaint);
                            }
                            // The circle marks where this series' horizontal line meets the
                            // vertical cursor line.
                            canvas.drawCircle(bounds.left + dx, bounds.bottom - y1, scaleValue(4.0f), this.linePaint);
                        }
                    }
                }
            }
        }
    }

    private void drawBottomLabel(Canvas canvas, RectF host, float cx, String str) {
        this.linePaint.setColor(Color.BLACK);
        canvas.drawLine(host.left + cx, host.bottom, host.left + cx, host.top, this.linePaint);
        // Half the box width: half the text width plus padding.
        float mx2 = (this.textPaint.measureText(str) / 2.0f) + this.padding;
        // Three placements: pinned to the left edge if centering would cross it, pinned to the
        // right edge if it would pass the plot width, otherwise centered on the cursor; for
        // example, half-width 30 at cx 10 pins left.
        if (cx - mx2 < 0.0f) {
            // The box spans from padding below the plot down by the text height, which is descent
            // minus ascent.
            canvas.drawRect(host.left, host.bottom + this.padding, host.left + (2.0f * mx2), (host.bottom + this.padding) - this.textPaint.ascent() + this.textPaint.descent(), this.fillPaint);
            canvas.drawText(str, host.left + mx2, (host.bottom + this.padding) - this.textPaint.ascent(), this.textPaint);
        } else if ((cx + mx2 > host.width() ? 1 : 0) != 0) {
            canvas.drawRect(host.right - (2.0f * mx2), host.bottom + this.padding, host.right, (host.bottom + this.padding) - this.textPaint.ascent() + this.textPaint.descent(), this.fillPaint);
            canvas.drawText(str, host.right - mx2, (host.bottom + this.padding) - this.textPaint.ascent(), this.textPaint);
        } else {
            canvas.drawRect((host.left + cx) - mx2, host.bottom + this.padding, (host.left + cx) + mx2, (host.bottom + this.padding) - this.textPaint.ascent() + this.textPaint.descent(), this.fillPaint);
            canvas.drawText(str, host.left + cx, (host.bottom + this.padding) - this.textPaint.ascent(), this.textPaint);
        }
    }

    private void drawLeftLabel(Canvas canvas, RectF host, float cy, String str) {
        canvas.save();
        // Same rotated frame as AxisLabelRenderer's left labels: cy measures along the edge from
        // the plot bottom, and the box sits just outside the left edge.
        canvas.rotate(-90.0f, host.left, host.bottom);
        RectF left = new RectF(host.left, host.bottom, host.left + host.height(), host.bottom + host.width());
        float mx = (this.textPaint.measureText(str) / 2.0f) + this.padding;
        if (cy - mx < 0.0f) {
            // In the rotated frame, the box rises padding plus text height above the edge, and the
            // baseline sits one descent above the box bottom.
            canvas.drawRect(left.left, (left.top - this.padding) + this.textPaint.ascent() + (-this.textPaint.descent()), left.left + (2.0f * mx), left.top - this.padding, this.fillPaint);
            canvas.drawText(str, left.left + mx, (left.top - this.padding) - this.textPaint.descent(), this.textPaint);
        } else if ((cy + mx > left.width() ? 1 : 0) != 0) {
            canvas.drawRect(left.right - (2.0f * mx), (left.top - this.padding) + this.textPaint.ascent() + (-this.textPaint.descent()), left.right, left.top - this.padding, this.fillPaint);
            canvas.drawText(str, left.right - mx, (left.top - this.padding) - this.textPaint.descent(), this.textPaint);
        } else {
            canvas.drawRect((left.left + cy) - mx, (left.top - this.padding) + this.textPaint.ascent() + (-this.textPaint.descent()), (left.left + cy) + mx, left.top - this.padding, this.fillPaint);
            canvas.drawText(str, left.left + cy, (left.top - this.padding) - this.textPaint.descent(), this.textPaint);
        }
        canvas.restore();
    }

    private void drawRightLabel(Canvas canvas, RectF host, float cy, String str) {
        canvas.save();
        canvas.rotate(90.0f, host.right, host.bottom);
        // After rotating +90 degrees about the bottom-right corner, local x runs from the plot top
        // at right.left to the plot bottom at right.right. The value therefore sits at right.right
        // minus cy, and the clamping sides are swapped relative to the left label.
        RectF right = new RectF(host.right - host.height(), host.bottom, host.right, host.bottom + host.width());
        float mx = (this.textPaint.measureText(str) / 2.0f) + this.padding;
        // Too close to the plot bottom, so the box is pinned to right.right, the bottom end.
        if (cy - mx < 0.0f) {
            canvas.drawRect(right.right - (2.0f * mx), (right.top - this.padding) + this.textPaint.ascent() + (-this.textPaint.descent()), right.right, right.top - this.padding, this.fillPaint);
            canvas.drawText(str, right.right - mx, (right.top - this.padding) - this.textPaint.descent(), this.textPaint);
        } else if ((cy + mx > right.width() ? 1 : 0) != 0) {
            // Too close to the plot top, so the box is pinned to right.left, the top end.
            canvas.drawRect(right.left, (right.top - this.padding) + this.textPaint.ascent() + (-this.textPaint.descent()), right.left + (2.0f * mx), right.top - this.padding, this.fillPaint);
            canvas.drawText(str, right.left + mx, (right.top - this.padding) - this.textPaint.descent(), this.textPaint);
        } else {
            canvas.drawRect((right.right - cy) - mx, (right.top - this.padding) + this.textPaint.ascent() + (-this.textPaint.descent()), (right.right - cy) + mx, right.top - this.padding, this.fillPaint);
            canvas.drawText(str, right.right - cy, (right.top - this.padding) - this.textPaint.descent(), this.textPaint);
        }
        canvas.restore();
    }
}
