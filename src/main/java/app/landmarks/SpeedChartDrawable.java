/*
 * Cached drawable that draws two profile graphs side by side: the first track on the left and the
 * second on the right. Each gets a share of the width in proportion to the range of its graph's
 * primary series. setSeries builds the axis series, gives both graphs a shared value range when
 * both exist, then updates the shares and invalidates. render places the two graphs inside the
 * padding, draws a divider where they meet, and labels the vertical axis of the chosen series with
 * its end values and a few intermediate ticks.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class SpeedChartDrawable
extends CachedDrawable {
    private final Paint axisPaint;
    private final Paint labelPaint;
    private final Paint tickPaint;
    private final AxisGraphic primaryBar;
    private final AxisGraphic secondaryBar;
    /**
     * Insets used by render and by the tick label positions.
     */
    private final IntRect padding = new IntRect();
    /**
     * Series whose range labels the axis: the first track's series when present, otherwise the
     * second's, otherwise null.
     */
    private AxisSeries primarySeries = null;
    /**
     * Horizontal shares of the two graphs; after updateBarRatios they always add up to 1.
     */
    private float primaryRatio = 0.5f;
    private float secondaryRatio = 0.5f;
    private final float labelSize;

    public SpeedChartDrawable(Context context) {
        super(ResourceUtils.getDensity(context));
        this.padding.set(0, DisplayScale.scaleRound(8.0f), DisplayScale.scaleRound(0.0f), DisplayScale.scaleRound(8.0f));
        this.labelSize = this.scaleValue(10.0f);
        this.axisPaint = new Paint();
        this.axisPaint.setAntiAlias(true);
        // Opaque black, as for the other two paints.
        this.axisPaint.setColor(Color.BLACK);
        this.axisPaint.setStyle(Paint.Style.STROKE);
        this.axisPaint.setStrokeWidth(this.scaleValue(2.0f));
        this.tickPaint = new Paint();
        this.tickPaint.setAntiAlias(true);
        this.tickPaint.setColor(Color.BLACK);
        this.tickPaint.setStyle(Paint.Style.STROKE);
        this.tickPaint.setStrokeWidth(this.scaleValue(1.0f));
        this.tickPaint.setStrokeCap(Paint.Cap.ROUND);
        this.labelPaint = new Paint();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setColor(Color.BLACK);
        this.labelPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setTextSize(this.labelSize);
        this.labelPaint.setTextAlign(Paint.Align.RIGHT);
        // A negative skew slants the label text forward.
        this.labelPaint.setTextSkewX(-0.25f);
        this.primaryBar = new AxisGraphic(context);
        this.primaryBar.setDefaultAxes(null, false);
        this.primaryBar.setBorderStyle(0);
        this.primaryBar.setFillColor(ResourceHelper.getColor(ColorRes.atk_framework_text_primary));
        this.primaryBar.setStrokeColor(0);
        this.primaryBar.getLayout().setGridColor(0);
        this.primaryBar.getLayout().setLineStrokeWidth(3.0f);
        this.primaryBar.getLayout().setAreaStrokeWidth(1.0f);
        this.primaryBar.getLayout().setGradientEnabled(true);
        this.secondaryBar = new AxisGraphic(context);
        this.secondaryBar.setDefaultAxes(null, false);
        this.secondaryBar.setBorderStyle(0);
        this.secondaryBar.setFillColor(ResourceHelper.getColor(ColorRes.atk_framework_text_primary));
        this.secondaryBar.setStrokeColor(0);
        // A fill opacity of 0 leaves out the area fill.
        this.secondaryBar.getLayout().setAlpha(0);
        this.secondaryBar.getLayout().setGridColor(0);
        this.secondaryBar.getLayout().setLineStrokeWidth(1.5f);
        this.secondaryBar.getLayout().setAreaStrokeWidth(0.0f);
        this.secondaryBar.getLayout().setGradientEnabled(true);
    }

    public void setSeries(FilteredTrack first, FilteredTrack second, boolean showPrimaryBounds) {
        AxisSeries secondaryAxis;
        AxisSeries primaryAxis;
        AxisSeries primaryYAxis;
        boolean showSlopeMode = LandmarkPainterSettings.targetInfo.isUseBaroEle();
        this.primarySeries = null;
        if (first != null) {
            // When barometric elevation is in use and the track has data in row 12, that row is
            // plotted in a different colour; otherwise row 7 is plotted in red. The second track
            // follows the same rule.
            if (showSlopeMode && first.hasData(12)) {
                primaryAxis = new AxisSeries(first.rowAt(12), new PlainFormatter(AppEnvironment.session.getDistance()), null).setColor(-8388608);
            } else {
                primaryAxis = new AxisSeries(first.rowAt(7), new PlainFormatter(AppEnvironment.session.getDistance()), null).setColor(Color.RED);
            }
            primaryAxis.setMinSpan(300.0);
            this.primarySeries = primaryAxis;
            // The speed axis is built only for the first track, and only when the caller reports
            // progress data.
            if (showPrimaryBounds) {
                primaryYAxis = new AxisSeries(first.rowAt(8), new SpeedFormatter(AppEnvironment.session.getDistance()), ResourceStrings.getString(StringResources.atk_metadata_statistics_speed)).setColor(Color.BLUE);
                primaryYAxis.setMinBound(0.0);
                primaryYAxis.setMaxBound(0.0);
                primaryYAxis.setMinLimit(1.3888888888888888);
            } else {
                primaryYAxis = null;
            }
        } else {
            primaryAxis = null;
            primaryYAxis = null;
        }
        if (second != null) {
            if (showSlopeMode && second.hasData(12)) {
                secondaryAxis = new AxisSeries(second.rowAt(12), new PlainFormatter(AppEnvironment.session.getDistance()), null).setColor(-8388608);
            } else {
                secondaryAxis = new AxisSeries(second.rowAt(7), new PlainFormatter(AppEnvironment.session.getDistance()), null).setColor(Color.RED);
            }
            secondaryAxis.setMinSpan(300.0);
            // Falls back to the second track's series for the axis labels when there is no first
            // track.
            if (this.primarySeries == null) {
                this.primarySeries = secondaryAxis;
            }
        } else {
            secondaryAxis = null;
        }
        if (primaryAxis != null && secondaryAxis != null) {
            // Both graphs get the combined range so their heights line up; for example, 200 to 450
            // and 300 to 800 both become 200 to 800.
            double minBound = Math.min(primaryAxis.getMin(), secondaryAxis.getMin());
            double maxBound = Math.max(primaryAxis.getMax(), secondaryAxis.getMax());
            primaryAxis.setBounds(minBound, maxBound);
            secondaryAxis.setBounds(minBound, maxBound);
        }
        this.primaryBar.setData(first);
        this.primaryBar.setAxisSeries(primaryAxis, 1);
        this.primaryBar.setAxisSeries(primaryYAxis, 2);
        this.secondaryBar.setData(second);
        this.secondaryBar.setAxisSeries(secondaryAxis, 1);
        // Shares are recomputed from the new series before the redraw is requested.
        this.updateBarRatios();
        this.invalidateSelf();
    }

    /**
     * Splits the width by each graph's primary-series range; for example, ranges 600 and 200 give
     * shares 0.75 and 0.25. The first range is checked first, so when both ranges are missing or
     * non-positive the second graph still gets the whole width.
     */
    private void updateBarRatios() {
        PlainSeries firstData = this.primaryBar.getPrimarySeries();
        PlainSeries secondData = this.secondaryBar.getPrimarySeries();
        if (firstData == null || firstData.getRange() <= 0.0) {
            this.primaryRatio = 0.0f;
            this.secondaryRatio = 1.0f;
        } else if (secondData == null || secondData.getRange() <= 0.0) {
            this.primaryRatio = 1.0f;
            this.secondaryRatio = 0.0f;
        } else {
            double range1 = firstData.getRange();
            double range2 = secondData.getRange();
            this.primaryRatio = (float)(range1 / (range1 + range2));
            this.secondaryRatio = 1.0f - this.primaryRatio;
        }
        this.markDirty();
    }

    // Tries steps 100, 200, 500, 1000, ... until the range spans at most five steps; 0 if none fits.
    private int computeTickStep(AxisSeries axis) {
        double yRange = axis.getRange();
        int tentativeStep = 100;
        double axisFract = yRange / 100.0;
        // Example: a range of 1800 is 18 steps of 100 and 9 steps of 200, then 3.6 steps of 500,
        // so 500 is returned. Steps go 100, 200, 500 and so on up to 20000 and then 50000, where
        // the else branch returns 0, which happens for any range over 250000.
        while (axisFract > 5.0) {
            if (tentativeStep == 100 || tentativeStep == 1000 || tentativeStep == 10000 || tentativeStep == 500 || tentativeStep == 5000) {
                tentativeStep *= 2;
            } else if (tentativeStep == 200 || tentativeStep == 2000 || tentativeStep == 20000) {
                tentativeStep = Math.round((float)tentativeStep * 2.5f);
            } else {
                return 0;
            }
            axisFract = yRange / (double)tentativeStep;
        }
        return tentativeStep;
    }

    /**
     * minTick holds the rounded maximum and is drawn at the top, while maxTick holds the rounded
     * minimum and is drawn at the bottom. Intermediate ticks start at the lowest step multiple at
     * least half a step above the bottom value and stop half a step below the top. For example,
     * with 130 and 820 the step is 200 and the ticks are 400 and 600; 200 is skipped because it
     * lies only 70 above 130.
     */
    private void drawTickLabels(Canvas canvas, AxisSeries axis, int h) {
        float labelRight = (float)canvas.getWidth() - this.scaleValue(6.0f);
        int minTick = (int)Math.round(axis.getMax());
        int maxTick = (int)Math.round(axis.getMin());
        float topBaseline = this.padding.top - (this.labelPaint.ascent() + this.labelPaint.descent()) / 2.0f;
        canvas.drawText(Integer.toString(minTick), labelRight, topBaseline, this.labelPaint);
        float bottomBaseline = (float)canvas.getHeight() - this.padding.bottom - (this.labelPaint.ascent() + this.labelPaint.descent()) / 2.0f;
        canvas.drawText(Integer.toString(maxTick), labelRight, bottomBaseline, this.labelPaint);
        int tickStep = this.computeTickStep(axis);
        if (tickStep > 0) {
            // Pixels per unit between the bottom and top labels.
            double yScale = 1.0 * (double)h / (double)(minTick - maxTick);
            int tickValue = tickStep * (maxTick / tickStep);
            double midVal = (double)tickStep / 2.0;
            double maxVal = (double)minTick - midVal;
            if (maxTick > (double)tickValue + midVal) {
                tickValue += tickStep * 2;
            } else {
                tickValue += tickStep;
            }
            for (int tickCount = 0; (double)tickValue <= maxVal; tickCount++) {
                float y = canvas.getHeight() - this.padding.bottom - (int)Math.round((double)(tickValue - maxTick) * yScale);
                // Only the first two intermediate ticks get number labels; later ones get a short
                // mark ending at the labels' right edge.
                if (tickCount < 2) {
                    float x = labelRight;
                    float baseline = y - (this.labelPaint.ascent() + this.labelPaint.descent()) / 2.0f;
                    canvas.drawText(Integer.toString(tickValue), x, baseline, this.labelPaint);
                } else {
                    canvas.drawLine(labelRight - this.scaleValue(6.0f), y, labelRight, y, this.tickPaint);
                }
                tickValue += tickStep;
            }
        }
    }

    @Override
    protected void render(Canvas canvas, Rect clipBounds) {
        int top = this.padding.top;
        int left = this.padding.left;
        int width = canvas.getWidth() - left - this.padding.right;
        int height = canvas.getHeight() - this.padding.top - this.padding.bottom;
        int primaryBarWidth = Math.round((float)width * this.primaryRatio);
        int secondaryBarWidth = Math.round((float)width * this.secondaryRatio);
        if (primaryBarWidth >= 1.0f) {
            // left is advanced inside the call, so the second graph starts where the first ends.
            this.primaryBar.setBounds(left, top, left += primaryBarWidth, top + height);
            this.primaryBar.draw(canvas);
        }
        if (secondaryBarWidth >= 1.0f) {
            this.secondaryBar.setBounds(left, top, left += secondaryBarWidth, top + height);
            this.secondaryBar.draw(canvas);
            if (primaryBarWidth >= 1.0f) {
                int x = this.padding.left + primaryBarWidth;
                canvas.drawLine(x, top, x, top + height, this.axisPaint);
            }
        }
        if (this.primarySeries != null) {
            // Labels are drawn last, over both graphs, and use the full content height for their
            // scale.
            this.drawTickLabels(canvas, this.primarySeries, height);
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas, Rect clipBounds) {
    }
}
