/*
 * Paints a shaded arrowhead around the canvas origin with its tip toward negative y. The
 * constructor reads size, shadow and alpha settings and builds fixed paths and paints. Until
 * setHeadingColor receives a colour other than 0, the fill keeps its default paint colour and has
 * no gradient. draw paints the shadow, then the fill, then the white outline.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class HeadingArrow implements HeadingIndicator {

    /**
     * Base dimensions in display-scaled units; every path coordinate below also multiplies them by
     * scaleFactor.
     */
    private static final float arrowHalfWidth = DisplayScale.scale(10.56f);
    private static final float arrowLength = DisplayScale.scale(35.64f);
    private static final float arrowNotch = DisplayScale.scale(6.6f);
    private static final float arrowHeight = DisplayScale.scale(13.2f);

    private final float scaleFactor;
    private final boolean shadowEnabled;
    private final int arrowAlpha;

    private int headingColor;
    private final Paint fillPaint;
    private final Paint shadowPaint;
    private final Paint strokePaint;
    private final Path arrowPath;
    private final Path shadowPath;

    public HeadingArrow() {
        // Product of the arrow-specific and the shared heading size factors, both defaulting to 1.
        this.scaleFactor = AppEnvironment.registry.getFloat("map.canvas.heading_arrow_size_factor", 1.0f) * AppEnvironment.registry.getFloat("map.canvas.heading_size_factor", 1.0f);
        this.shadowEnabled = AppEnvironment.registry.getBoolean("map.canvas.heading_arrow_shadow", true);
        this.arrowAlpha = ColorUtils.channelFromFraction(AppEnvironment.registry.getFloat("map.canvas.heading_arrow_alpha", 1.0f) * AppEnvironment.registry.getFloat("map.canvas.heading_alpha", 1.0f));

        // Starts at 0, so a first setHeadingColor(0) is skipped by the change check.
        this.headingColor = 0;

        this.fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);

        this.shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setStrokeWidth(scaleFactor * DisplayScale.scale(1.1f));
        shadowPaint.setColor(Color.GRAY);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        if (shadowEnabled) {
            shadowPaint.setShadowLayer(scaleFactor * DisplayScale.scale(2.2f), 0.0f, 0.0f, Color.WHITE);
        }

        this.strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(scaleFactor * DisplayScale.scale(1.0f));
        strokePaint.setColor(ColorUtils.withAlpha(Color.WHITE, arrowAlpha));
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        float x = 0.0f;
        float y = 0.0f;
        this.arrowPath = new Path();
        // With the base numbers the tip sits at 13.2-35.64 = -22.44, the wing tips at 13.2 and the
        // notch at 13.2-6.6 = 6.6 (before scaling), so the origin lies inside the arrow between
        // tip and notch.
        arrowPath.moveTo(x + 0.0f, y + scaleFactor * (arrowHeight - arrowLength));
        arrowPath.lineTo(x + scaleFactor * arrowHalfWidth, y + scaleFactor * arrowHeight);
        arrowPath.lineTo(x + 0.0f, y + scaleFactor * (arrowHeight - arrowNotch));
        arrowPath.lineTo(x - scaleFactor * arrowHalfWidth, y + scaleFactor * arrowHeight);
        arrowPath.lineTo(x + 0.0f, y + scaleFactor * (arrowHeight - arrowLength));

        this.shadowPath = new Path();
        shadowPath.moveTo(x + 0.0f, y + scaleFactor * (arrowHeight - arrowLength));
        shadowPath.lineTo(x + scaleFactor * arrowHalfWidth, y + scaleFactor * arrowHeight);
        // The shadow adds two points at 0.9 of the half-width, slightly below the wing tips
        // (height/0.95), widening the base under the arrow.
        shadowPath.lineTo(x + scaleFactor * arrowHalfWidth * 0.9f, y + (scaleFactor * arrowHeight / 0.95f));
        shadowPath.lineTo(x + 0.0f, y + scaleFactor * (arrowHeight - arrowNotch));
        shadowPath.lineTo(x - scaleFactor * arrowHalfWidth * 0.9f, y + (scaleFactor * arrowHeight / 0.95f));
        shadowPath.lineTo(x - scaleFactor * arrowHalfWidth, y + scaleFactor * arrowHeight);
        shadowPath.lineTo(x + 0.0f, y + scaleFactor * (arrowHeight - arrowLength));
    }

    @Override
    public void setHeadingColor(int headingColor) {
        if (headingColor != this.headingColor) {
            this.headingColor = headingColor;
            // Horizontal gradient across the arrow width with two stops at 0.5: the left half
            // blends tint 0.30 to -0.1, the right half jumps to -0.5 and blends to 0.1, giving a
            // hard edge down the centre line. All four stops carry the arrow alpha.
            int color0 = ColorUtils.withAlpha(ColorUtils.tint(headingColor, 0.30f), arrowAlpha);
            int color1 = ColorUtils.withAlpha(ColorUtils.tint(headingColor, -0.1f), arrowAlpha);
            int color2 = ColorUtils.withAlpha(ColorUtils.tint(headingColor, -0.5f), arrowAlpha);
            int color3 = ColorUtils.withAlpha(ColorUtils.tint(headingColor, 0.1f), arrowAlpha);
            Shader shader = new LinearGradient(-scaleFactor * arrowHalfWidth, 0, scaleFactor * arrowHalfWidth, 0, new int[] { color0, color1, color2, color3 }, new float[] { 0.0f, 0.5f, 0.5f, 1.0f }, Shader.TileMode.CLAMP);
            fillPaint.setColor(ColorUtils.withAlpha(headingColor, arrowAlpha));
            fillPaint.setShader(shader);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow is drawn only when the combined alpha is fully opaque.
        if (arrowAlpha >= 255) {
            canvas.drawPath(shadowPath, shadowPaint);
        }
        // Fill then outline on the same path, so the white stroke stays on top.
        canvas.drawPath(arrowPath, fillPaint);
        canvas.drawPath(arrowPath, strokePaint);
    }

}
