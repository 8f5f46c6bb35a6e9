/*
 * Paints a field-of-view wedge: a triangle from the origin opening toward negative y, filled with
 * the heading colour fading to transparent and edged by a white stroke that fades the same way.
 * Gradients are rebuilt only when setHeadingColor gets a new colour, so the fill has no gradient
 * until a colour other than the initial 0 arrives.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class HeadingFovCone implements HeadingIndicator  {

    private final float fovFactor;
    private final float radius;
    private final float length;
    private int headingColor;

    private final Paint fillPaint;
    private final Paint strokePaint;
    private final Path fovPath;

    public HeadingFovCone(float scaleFactor) {
        this.fovFactor = AppEnvironment.registry.getFloat("map.canvas.heading_fov_size_factor", 1.0f) * AppEnvironment.registry.getFloat("map.canvas.heading_size_factor", 1.0f);
        this.headingColor = 0;

        // E.g. scaleFactor 2 gives a half-width of 96 at distance 120, each then multiplied by
        // fovFactor in the path.
        this.radius = 48.0f * scaleFactor;
        this.length = 60.0f * scaleFactor;

        this.fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);

        this.strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(fovFactor * scaleFactor * 1.1f);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        float x = 0.0f;
        float y = 0.0f;
        this.fovPath = new Path();
        fovPath.moveTo(x, y);
        fovPath.lineTo(x - fovFactor * radius, y - fovFactor * length);
        fovPath.lineTo(x + fovFactor * radius, y - fovFactor * length);
        fovPath.lineTo(x, y);
    }

    public HeadingFovCone() {
        this(DisplayScale.scale(1.0f));
    }

    @Override
    public void setHeadingColor(int headingColor) {
        if (headingColor != this.headingColor) {
            this.headingColor = headingColor;
            float y = 0.0f;
            // Fill runs from 80% of the colour's alpha at the apex to alpha 0 at the far edge.
            Shader shader = new LinearGradient(0.0f, y, 0.0f, y - fovFactor * length, new int[] { ColorUtils.scaleAlpha(headingColor, 0.8f), ColorUtils.withAlpha(headingColor, 0) }, new float[] { 0.0f, 1.0f }, Shader.TileMode.CLAMP);
            fillPaint.setColor(headingColor);
            fillPaint.setShader(shader);

            // The stroke fade ends the stroke width short of the far edge (then scaled by
            // fovFactor); CLAMP keeps the rest transparent, so the far side is not visible.
            shader = new LinearGradient(0.0f, y, 0.0f, y - fovFactor * (length - strokePaint.getStrokeWidth()), new int[] { Color.WHITE, ColorUtils.withAlpha(Color.WHITE, 0) }, new float[] { 0.0f, 1.0f }, Shader.TileMode.CLAMP);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setShader(shader);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(fovPath, fillPaint);
        canvas.drawPath(fovPath, strokePaint);
    }

}
