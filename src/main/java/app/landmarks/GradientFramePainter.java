/*
 * Paints a vertically shaded frame: a filled rectangle fading from a given color to white, bounded
 * by two vertical hairlines that fade from dark gray to white. The gradient shaders depend on the
 * rectangle and the color, so they are cached with those values in the fields. They are rebuilt
 * only when a call passes different values.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class GradientFramePainter
{
    private int left = 0;
    private int right = 0;
    private int top = 0;
    private int bottom = 0;
    private int color = 0;
    private final Paint linePaint;
    private final Paint fillPaint;
    /**
     * Alpha for the fill gradient, shared with the overlay's centre background.
     */
    private static final int alpha = NavigationOverlayController.CENTER_BACKGROUND_ALPHA;
    
    
    public GradientFramePainter()
    {
        /* Prepare pens */
        linePaint = new Paint();
        linePaint.setAntiAlias(false);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 draws hairlines one pixel wide, whatever the canvas scale.
        linePaint.setStrokeWidth(0);
        
        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
    }
    
    
    public void draw(Canvas canvas, int left, int right, int top, int bottom, int color)
    {
        /* Update frame parameters */
        if( left != this.left || right != this.right || top != this.top ||
            bottom != this.bottom || color != this.color )
        {
            // Reached only when the geometry or color differ from the previous call. Both
            // gradients run from top to bottom at x = left, so the cached shaders stay valid for
            // every later draw with the same values.
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
            this.color = color;
            linePaint.setShader(new LinearGradient(
                    left, top, left, bottom, 
                    ColorUtils.withAlpha(Color.DKGRAY, 200), 
                    ColorUtils.withAlpha(Color.WHITE, 200),
                    Shader.TileMode.CLAMP));
            fillPaint.setShader(new LinearGradient(
                    left, top, left, bottom, 
                    ColorUtils.withAlpha(color, alpha), 
                    ColorUtils.withAlpha(Color.WHITE, alpha),
                    Shader.TileMode.CLAMP));
        }
    
        /* Draw rectangle */
        canvas.drawRect(left, top, right, bottom, fillPaint);
        
        // Only the left and right edges get a line; the top and bottom stay open.
        canvas.drawLine(left, top, left, bottom, linePaint);
        canvas.drawLine(right, top, right, bottom, linePaint);
    }
}
