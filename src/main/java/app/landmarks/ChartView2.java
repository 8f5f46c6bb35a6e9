/*
 * Chart drawable that holds up to three series and two priority-sorted painter lists and draws
 * them in two layers. render draws the static layer (background fill, then static painters) and
 * drawOverlay the dynamic layer (dynamic painters, then the frame); both first inset the given
 * Rect by the padding into the shared bounds field and derive pixels per x unit from the primary
 * series. Each setter that changes the look calls markDirty.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

// Chart drawn inside a padded area by static and dynamic painters.

public class ChartView2 extends CachedDrawable {
    private final PriorityList<Painter> staticPainters = new PriorityList<Painter>();
    private final PriorityList<Painter> dynamicPainters = new PriorityList<Painter>();
    private final FloatRect padding = new FloatRect(0);
    private final RectF bounds = new RectF();
    /**
     * Slot 0 must hold a PlainSeries and slots 1 and 2 AxisSeries, since the getters cast to those
     * types; null slots are skipped by refreshSeries.
     */
    private final Series[] series = new Series[3]; // primary, secondary, tertiary
    private int strokeColor = Color.BLACK;
    private int fillColor = Color.WHITE;
    /**
     * 0 draws no frame, 1 draws only the left, right and bottom edges, and any other value a full
     * rectangle.
     */
    private int borderStyle = 2;
    private float strokeWidth = 0; // default: single-pixel wide lines with no antialias.
    private final Paint strokePaint = new Paint();
    private final Paint fillPaint;

    //-------------------------------
    // constructor
    //-------------------------------

    public ChartView2(float scale) {
        super(scale);

        strokePaint.setAntiAlias(false);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);

        // Replaces the initial 0 with a width scaled from one unit; drawFrame uses it.
        strokeWidth = scaleValue(1.0f);
    }

    //-------------------------------
    // public members
    //-------------------------------

    // Adds painter in sorted order:

    public Painter addDynamicPainter(Painter painter) {
        // The painter is returned unchanged so a caller can create, add and keep it in one
        // expression for a later removePainter.
        dynamicPainters.insertSorted(painter);
        return painter;
    }

    public Painter addStaticPainter(Painter painter) {
        staticPainters.insertSorted(painter);
        return painter;
    }

    public void removePainter(Painter painter) {
        // Removes from both lists, so the caller need not know which layer the painter joined.
        staticPainters.remove(painter);
        dynamicPainters.remove(painter);
    }

    public void refreshSeries() {
        // Recomputes the extrema of every series, then requests a redraw.

        for (final Series current : series) {
            if (current != null) {
                current.update();
            }
        }
        markDirty();
    }

    //-------------------------------
    // graphic specs
    // border and padding
    //-------------------------------

    public void setBorderStyle(int value) {
        borderStyle = value;
        markDirty();
    }

    public void setPaddingAll(int value) {
        padding.setAll(scaleValue(value));
        markDirty();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(
                scaleValue(left),
                scaleValue(top),
                scaleValue(right),
                scaleValue(bottom));

        markDirty();
    }

    /**
     * Returns the live FloatRect, not a copy; its values are already scaled.
     */
    public FloatRect getPadding() { return padding; }

    //-------------------------------
    // colors
    //-------------------------------

    public void setFillColor(int value) {
        fillColor = value;
        markDirty();
    }

    public void setStrokeColor(int value) {
        strokeColor = value;
        markDirty();
    }


    public int getStrokeColor() { return strokeColor; }

    //-------------------------------
    // chart series
    //-------------------------------

    public void setPrimarySeries(final PlainSeries value) {
        series[0] = value;
        markDirty();
    }
    public void setAxisSeries(final AxisSeries value, int pos) {
        // pos must be 1 or 2: 0 would make getPrimarySeries fail its cast, and values outside 0..2
        // throw ArrayIndexOutOfBoundsException.
        series[pos] = value;
        markDirty();
    }
    public PlainSeries getPrimarySeries() { return (PlainSeries)series[0]; }
    public AxisSeries getSecondarySeries() { return (AxisSeries)series[1]; }
    public AxisSeries getTertiarySeries() { return (AxisSeries)series[2]; }

    //-------------------------------
    // private helper
    //-------------------------------

    // Pixels per data unit along x, taken from the primary series.

    private double computeXRatio(final Series dataX, final RectF bounds) {
        // Each condition guards the division: fewer than two rows, a non-positive range or zero
        // width give no usable ratio. Example: a 300-pixel-wide area and a range of 600 give 0.5
        // pixels per unit.
        if (dataX != null && dataX.size() > 1 && dataX.getRange() > 0 && bounds.width() > 0) {
            return bounds.width() / dataX.getRange();
        }

        if (AppLog.debugEnabled) { // debug only
            if (dataX == null) {
                AppLog.debugValue(this, "compute x ratio: optDataX=[null], bounds=" + bounds.width() + "px");
            } else {
                AppLog.debugValue(this, "compute x ratio: size=" + dataX.size() + ", bounds="
                                + bounds.width() + "px, data ampl.=" + dataX.getRange());
            }
        }

        // Zero when no ratio can be computed.

        return 0.0;
    }

    //-------------------------------
    // Drawing
    //-------------------------------

    // Draws the static layer: background fill and static painters.

    @Override
    protected void render(Canvas canvas, Rect bounds) {
        // With 10px padding on every side a 0,0,200,100 Rect becomes 10,10,190,90; the same RectF
        // instance is handed to every painter.
        this.bounds.set(
                bounds.left + padding.left,
                bounds.top + padding.top,
                bounds.right - padding.right,
                bounds.bottom - padding.bottom);

        final double xRatio = computeXRatio(series[0], this.bounds);

        if (fillColor != Color.TRANSPARENT) {
            drawFill(canvas, this.bounds);
        }

        // Static painters run even with an xRatio of 0, so one can draw a placeholder such as the
        // not-enough-data text.
        paintStatic(canvas, this.bounds, xRatio);
    }

    private void drawFill(Canvas canvas, final RectF bounds) {
        fillPaint.setColor(fillColor);
        canvas.drawRect(bounds, fillPaint);
    }


    // Draws the dynamic layer: dynamic painters and the frame.
    @Override
    protected void drawOverlay(Canvas canvas, Rect bounds) {

        this.bounds.set(
                bounds.left + padding.left,
                bounds.top + padding.top,
                bounds.right - padding.right,
                bounds.bottom - padding.bottom);

        final double xRatio = computeXRatio(series[0], this.bounds);

        // Unlike the static layer, dynamic painters are skipped entirely when no x ratio could be
        // computed.
        if (xRatio != 0.0) {
            paintDynamic(canvas, this.bounds, xRatio);
        }

        if (borderStyle != 0) {
            drawFrame(canvas, this.bounds);
        }
    }

    private void drawFrame(Canvas canvas, final RectF bounds) {
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);

        if (borderStyle == 1) {
            canvas.drawLine(bounds.left,  bounds.bottom, bounds.left,  bounds.top, strokePaint); // left
            canvas.drawLine(bounds.right, bounds.bottom, bounds.right, bounds.top, strokePaint); // right
            canvas.drawLine(bounds.left,  bounds.bottom, bounds.right, bounds.bottom, strokePaint); // bottom
        } else {
            canvas.drawRect(bounds, strokePaint);
        }
    }

    private void paintStatic(Canvas canvas, final RectF bounds, double xRatio) {
        for (final Painter painter : (Iterable<Painter>) staticPainters) {
            try {
                AppLog.debugValue(this, "drawing static painter '" + painter.getClass().getSimpleName() + "'");

                painter.paint(this, canvas, bounds, xRatio);
            } catch (Throwable e) {
                AppLog.logSilentException(this, e, "painter.onPaint");
            }
        }
    }

    private void paintDynamic(Canvas canvas, final RectF bounds, double xRatio) {
        for (final Painter painter : (Iterable<Painter>) dynamicPainters) {
            try {
                painter.paint(this, canvas, bounds, xRatio);
            } catch (Throwable e) {
                AppLog.logSilentException(this, e, "painter.onPaint");
            }
        }
    }
}
