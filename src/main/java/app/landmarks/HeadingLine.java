/*
 * Paints a heading line from the origin toward negative y: a wider translucent white background
 * stroke under a coloured line stroke. Either stroke can carry a dash pattern or arrow stamps, and
 * an alternate arrow effect can be layered on top. The constructor applies colour, width, dash
 * pattern and dash mode in that order. Dash effects are sized from the stroke width when they are
 * built, so a later setLineWidth leaves existing dashes at their old size.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;

public class HeadingLine implements HeadingIndicator {

    private final float baseWidth;
    private final float lineWidthFactor;
    private final boolean shadowEnabled;
    private final float backgroundFactor;
    private final int backgroundAlpha;

    private final Paint linePaint;
    private final Paint backgroundPaint;
    private final Path path;

    private PathEffect strokeDashEffect;
    private PathEffect strokeDashEffectAlt;
    private PathEffect backgroundDashEffect;
    private PathEffect backgroundDashEffectAlt;

    public HeadingLine(float scaleFactor, float relativeLineWidth, int[] dashPattern, String specialDashMode) {
        this.lineWidthFactor = AppEnvironment.registry.getFloat("map.canvas.heading_line_width_factor", 1.0f);
        this.shadowEnabled = AppEnvironment.registry.getBoolean("map.canvas.heading_line_shadow", false);
        this.backgroundFactor = AppEnvironment.registry.getFloat("map.canvas.heading_line_bg_factor", 2.0f);
        // Fraction to 0..255 with clamping, e.g. the default 0.75 gives round(191.25) = 191;
        // values outside 0..1 hit the limits.
        this.backgroundAlpha = Math.min(255, Math.max(0, Math.round(255.0f * AppEnvironment.registry.getFloat("map.canvas.heading_line_bg_alpha", 0.75f))));

        this.path = new Path();
        // Display-scaled width unit that setLineWidth multiplies by the relative width and the
        // configured factor.
        this.baseWidth = scaleFactor;
        this.strokeDashEffect = null;
        this.strokeDashEffectAlt = null;
        this.backgroundDashEffect = null;
        this.backgroundDashEffectAlt = null;

        this.linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        this.backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeJoin(Paint.Join.ROUND);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setAlpha(backgroundAlpha);

        setHeadingColor(Color.BLACK);
        setLineWidth(relativeLineWidth);
        // Null or empty patterns are skipped here because setDashPattern reads element 0 directly.
        if (!ArrayUtils.isEmpty(dashPattern)) {
            setDashPattern(dashPattern);
        }
        if (!StringUtils.isEmpty((CharSequence) specialDashMode)) {
            setDashStyle(specialDashMode);
        }
    }

    public HeadingLine(float relativeLineWidth, int[] dashPattern, String dashStyle) {
        this(DisplayScale.scale(1.0f), relativeLineWidth, dashPattern, dashStyle);
    }

    public void setLineWidth(float relativeLineWidth) {
        // E.g. scale 2, relative width 3 and factor 1 give a 6 px line and, with the default
        // background factor 2, a 12 px background.
        float lineWidth = baseWidth * relativeLineWidth * lineWidthFactor;
        linePaint.setStrokeWidth(lineWidth);
        backgroundPaint.setStrokeWidth(backgroundFactor * lineWidth);
        if (shadowEnabled) {
            // The shadow layer is only added here; this method does not remove it when called
            // again.
            linePaint.setShadowLayer(lineWidth * 1.2f, 0.0f, 0.0f, Color.WHITE);
        }
    }

    public void setDashPattern(int[] dashPattern) {
        // A first element of -1 selects arrow stamps instead of dashes: one arrow every 25 stroke
        // widths, with a phase of half a step.
        if (dashPattern[0] == -1) {
            float aSize = 50.0f * 0.5f * linePaint.getStrokeWidth();
            strokeDashEffect = new PathDashPathEffect(ArrowDashStyle.arrowShapeAt(true, 3.0f * linePaint.getStrokeWidth(), 0.0f), aSize, aSize / 2.0f, PathDashPathEffect.Style.ROTATE);
            // Background arrows scale by (bgFactor-1)/3+1, e.g. 4/3 with the default factor 2, so
            // they stay larger than the line arrows.
            backgroundDashEffect = new PathDashPathEffect(ArrowDashStyle.arrowShapeAt(true, ((backgroundFactor - 1.0f) / 3.0f + 1.0f) * (linePaint.getStrokeWidth() * 3.0f), 0.0f), aSize, aSize / 2.0f, PathDashPathEffect.Style.ROTATE);
        } else {
            strokeDashEffect = new DashPathEffect(DashStyles.scaleDashes(dashPattern, linePaint.getStrokeWidth()), 0.0f);
            // Both paints share one dash effect so the dashes line up, the background just being
            // wider.
            backgroundDashEffect = strokeDashEffect;
        }
        linePaint.setPathEffect(strokeDashEffect);
        backgroundPaint.setPathEffect(backgroundDashEffect);
    }

    public void setDashStyle(String specialDashMode) {
        // Only mode "A", in any case, does anything: it adds a second arrow effect at twice the
        // spacing with a phase of one step; other strings leave the alternates null.
        if ("A".equalsIgnoreCase(specialDashMode)) {
            float aSize = 50.0f * 0.5f * linePaint.getStrokeWidth();
            strokeDashEffectAlt = new PathDashPathEffect(ArrowDashStyle.arrowShapeAt(true, 3.0f * linePaint.getStrokeWidth(), 0.0f), 2.0f * aSize, aSize, PathDashPathEffect.Style.ROTATE);
            backgroundDashEffectAlt = new PathDashPathEffect(ArrowDashStyle.arrowShapeAt(true, ((backgroundFactor - 1.0f) / 3.0f + 1.0f) * (linePaint.getStrokeWidth() * 3.0f), 0.0f), 2.0f * aSize, aSize, PathDashPathEffect.Style.ROTATE);
        }
    }

    @Override
    public void setHeadingColor(int headingColor) {
        linePaint.setColor(headingColor);
    }

    @Override
    public void draw(Canvas canvas) {
        // Background first, so the coloured line is painted over it.
        drawDashed(canvas, backgroundPaint, backgroundDashEffectAlt, backgroundDashEffect);
        drawDashed(canvas, linePaint, strokeDashEffectAlt, strokeDashEffect);
    }

    private void drawDashed(Canvas canvas, Paint strokePaint, PathEffect strokeDashEffectAlt, PathEffect strokeDashEffect) {
        // A length of width+height is at least the canvas diagonal, so from any origin inside the
        // canvas the line reaches past the edge at any rotation.
        path.rewind();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(0.0f, -(canvas.getWidth() + canvas.getHeight()));
        canvas.drawPath(path, strokePaint);
        // With an alternate effect the same path is drawn a second time with it, then the paint
        // gets its primary effect, or none, back for the next draw.
        if (strokeDashEffectAlt != null) {
            strokePaint.setPathEffect(strokeDashEffectAlt);
            canvas.drawPath(path, strokePaint);
            if (strokeDashEffect != null) {
                strokePaint.setPathEffect(strokeDashEffect);
            } else {
                strokePaint.setPathEffect(null);
            }
        }
    }

}
