/*
 * Draws a chart's axis annotations: a centered title above the plot, min, max and label text under
 * the bottom edge for the primary series, and rotated min, max and label text along the left and
 * right edges for the secondary and tertiary series. Each of these may be paired with a small
 * icon. paint reads the series from the ChartView2 each frame and shares one Paint across all
 * helpers. Each helper resets the Paint's alignment before drawing and restores the stroke color
 * after drawing colored labels.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class AxisLabelRenderer extends PainterBase {
    private final Paint paint;
    private Drawable icon;
    /**
     * Nonzero enables the bottom labels, and value 2 also draws the series label text; it starts
     * at 2.
     */
    private int iconMode;
    /**
     * Same scheme as iconMode, applied to the left and right edges.
     */
    private int labelMode;
    private String title;

    public AxisLabelRenderer(ChartView2 host) {
        super(host);
        this.icon = null;
        this.iconMode = 2;
        this.labelMode = 2;
        this.title = null;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // Text size, like every offset in this class, goes through scaleValue rather than being
        // used as raw pixels.
        this.paint.setTextSize(scaleValue(10.0f));
    }

    @Override // app.landmarks.Painter
    public int getPriority() {
        // Priority 0, whereas CursorRenderer reports 100.
        return 0;
    }

    public void setIconResource(int resourceId) {
        // Resource id 0 clears the icon instead of looking one up.
        if (resourceId != 0) {
            this.icon = ResourceHelper.getDrawable(resourceId);
        } else {
            this.icon = null;
        }
    }

    public AxisLabelRenderer setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override // app.landmarks.Painter
    public void paint(ChartView2 host, Canvas canvas, RectF bounds, double scale) {
        // The same icon is passed to all three edges, so when it is set it appears beside each
        // edge's labels.
        Drawable icon = this.icon;
        // The color is reset each frame because the left and right helpers temporarily switch to a
        // series color.
        this.paint.setColor(this.chart.getStrokeColor());
        if (this.title != null) {
            drawTitle(canvas, bounds, this.title);
        }
        if (this.iconMode != 0) {
            drawBottomLabels(canvas, bounds, icon, host.getPrimarySeries());
        }
        if (this.labelMode != 0) {
            drawLeftLabels(canvas, bounds, icon, host.getSecondarySeries());
            drawRightLabels(canvas, bounds, icon, host.getTertiarySeries());
        }
    }

    private void drawTitle(Canvas canvas, RectF bounds, String str) {
        this.paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits 4 unscaled pixels above the top of bounds, so the title is drawn
        // outside the plot area, centered horizontally.
        canvas.drawText(str, ((bounds.right - bounds.left) / 2.0f) + bounds.left, bounds.top - 4.0f, this.paint);
    }

    private void drawBottomLabels(Canvas canvas, RectF bounds, Drawable icon, PlainSeries host) {
        if (host != null) {
            // Min and max are drawn only when the series has more than one value.
            if (host.size() > 1) {
                this.paint.setTextAlign(Paint.Align.LEFT);
                // Subtracting ascent, which is negative, moves the baseline down by the text
                // height, so the text hangs just below bounds.bottom plus one scaled unit.
                canvas.drawText(host.formatValue(host.getMin()), bounds.left, (bounds.bottom - this.paint.ascent()) + scaleValue(1.0f), this.paint);
                this.paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(host.formatValue(host.getMax()), bounds.right, (bounds.bottom - this.paint.ascent()) + scaleValue(1.0f), this.paint);
            }
            if (this.iconMode == 2 && host.hasLabel()) {
                this.paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(host.getLabel(), bounds.centerX(), (bounds.bottom - this.paint.ascent()) + scaleValue(1.0f), this.paint);
            }
            if (icon != null) {
                // Centers the icon 8 units left of the label's left end and 7 units below the
                // bottom edge; with no label, it sits 8 units left of the center.
                drawIcon(canvas, icon, (bounds.centerX() - ((host.hasLabel() ? this.paint.measureText(host.getLabel()) : 0.0f) / 2.0f)) - scaleValue(8.0f), bounds.bottom + scaleValue(7.0f));
            }
        }
    }

    private void drawLeftLabels(Canvas canvas, RectF bounds, Drawable icon, AxisSeries host) {
        canvas.save();
        // Rotating -90 degrees about the bottom-left corner turns the left edge into a horizontal
        // line. axisBounds is the plot rectangle in that rotated frame, with width and height
        // swapped, so text drawn above axisBounds.top appears left of the plot, reading bottom to
        // top.
        canvas.rotate(-90.0f, bounds.left, bounds.bottom);
        RectF axisBounds = new RectF(bounds.left, bounds.bottom, bounds.left + bounds.height(), bounds.bottom + bounds.width());
        if (host != null) {
            this.paint.setTextAlign(Paint.Align.LEFT);
            // Min goes at the rotated left end, which is the plot bottom, and max at the right
            // end, which is the plot top. The baseline sits one unit plus descent above the edge
            // so that descenders clear the plot.
            canvas.drawText(host.formatValue(host.getMin()), axisBounds.left, (axisBounds.top - this.paint.descent()) - scaleValue(1.0f), this.paint);
            this.paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(host.formatValue(host.getMax()), axisBounds.right, (axisBounds.top - this.paint.descent()) - scaleValue(1.0f), this.paint);
            if (this.labelMode == 2 && host.hasLabel()) {
                this.paint.setTextAlign(Paint.Align.CENTER);
                this.paint.setColor(host.getColor());
                canvas.drawText(host.getLabel(), axisBounds.centerX(), (axisBounds.top - this.paint.descent()) - scaleValue(1.0f), this.paint);
                // Restores the shared stroke color after drawing the label in the series color.
                this.paint.setColor(this.chart.getStrokeColor());
            }
            if (icon != null) {
                drawIcon(canvas, icon, (axisBounds.centerX() - ((host.hasLabel() ? this.paint.measureText(host.getLabel()) : 0.0f) / 2.0f)) - scaleValue(8.0f), axisBounds.top - scaleValue(7.0f));
            }
        } else if (icon != null) {
            drawIcon(canvas, icon, axisBounds.centerX(), axisBounds.top - scaleValue(7.0f));
        }
        canvas.restore();
    }

    private void drawRightLabels(Canvas canvas, RectF bounds, Drawable icon, AxisSeries host) {
        canvas.save();
        // Mirror of the left side: after rotating +90 degrees about the bottom-right corner,
        // axisBounds.right corresponds to the plot bottom and axisBounds.left to the plot top. For
        // that reason, min is right-aligned and max is left-aligned.
        canvas.rotate(90.0f, bounds.right, bounds.bottom);
        RectF axisBounds = new RectF(bounds.right - bounds.height(), bounds.bottom, bounds.right, bounds.bottom + bounds.width());
        if (host != null) {
            this.paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(host.formatValue(host.getMin()), axisBounds.right, (axisBounds.top - this.paint.descent()) - scaleValue(1.0f), this.paint);
            this.paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(host.formatValue(host.getMax()), axisBounds.left, (axisBounds.top - this.paint.descent()) - scaleValue(1.0f), this.paint);
            if (this.labelMode == 2 && host.hasLabel()) {
                this.paint.setTextAlign(Paint.Align.CENTER);
                this.paint.setColor(host.getColor());
                canvas.drawText(host.getLabel(), axisBounds.centerX(), (axisBounds.top - this.paint.descent()) - scaleValue(1.0f), this.paint);
                this.paint.setColor(this.chart.getStrokeColor());
            }
            if (icon != null) {
                drawIcon(canvas, icon, (axisBounds.centerX() - ((host.hasLabel() ? this.paint.measureText(host.getLabel()) : 0.0f) / 2.0f)) - scaleValue(8.0f), axisBounds.top - scaleValue(7.0f));
            }
        } else if (icon != null) {
            drawIcon(canvas, icon, axisBounds.centerX(), axisBounds.top - scaleValue(7.0f));
        }
        canvas.restore();
    }

    private void drawIcon(Canvas canvas, Drawable icon, float cx, float cy) {
        // Gives the drawable a 12-unit square centered on (cx, cy), since a Drawable draws into
        // its bounds.
        icon.setBounds(Math.round(cx - scaleValue(6.0f)), Math.round(cy - scaleValue(6.0f)), Math.round(cx + scaleValue(6.0f)), Math.round(cy + scaleValue(6.0f)));
        icon.draw(canvas);
    }
}
