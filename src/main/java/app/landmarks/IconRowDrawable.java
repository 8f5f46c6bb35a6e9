/*
 * A drawable that draws a rounded black outline around a horizontal row of child drawables.
 * Children are laid out again from the current bounds on every draw.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class IconRowDrawable extends Drawable {

    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    private static final int ICON_SIZE = DisplayScale.scaleRound(18);
    private static final int SPACING = DisplayScale.scaleRound(2);

    private final Drawable[] drawables;
    private final Paint paint;
    private final RectF bounds = new RectF();

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------

    public IconRowDrawable(Drawable... drawables) {
        this.drawables = drawables;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayScale.scale(1));
        paint.setColor(Color.BLACK);
    }

    // ----------------------------------------------------------------------
    // Functionality
    // ----------------------------------------------------------------------

    @Override
    public int getIntrinsicHeight() {
        return ICON_SIZE;
    }

    @Override
    public int getIntrinsicWidth() {
        // Sized so the outline ends exactly SPACING after the last icon. At scale 1, three
        // children give 2 + 3*16 = 50.
        return SPACING + drawables.length * (ICON_SIZE - SPACING);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    private void layoutDrawables(final Rect rawBounds) {
        // A copy is made so the caller's bounds are never changed.
        final Rect iconBounds = new Rect(rawBounds);
        iconBounds.left += SPACING;
        iconBounds.top += SPACING;
        iconBounds.right = iconBounds.left;
        iconBounds.bottom -= SPACING;
        for (final Drawable drawable : drawables) {
            // Each icon is ICON_SIZE - 2*SPACING wide, with SPACING between icons. At scale 1 with
            // bounds starting at 0, the first icon covers x 2..16 and the second 18..32. The
            // height is the bounds' height less SPACING at the top and bottom.
            iconBounds.right = iconBounds.right - SPACING - SPACING + ICON_SIZE;
            drawable.setBounds(iconBounds);
            iconBounds.left = iconBounds.right + SPACING;
            iconBounds.right = iconBounds.left;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Copied into a RectF because drawRoundRect needs float bounds. The corner radius is
        // SPACING.
        bounds.set(getBounds());
        // background
        canvas.drawRoundRect(
                bounds,
                SPACING,
                SPACING,
                paint);
        // Layout runs on every draw, so children follow any change in bounds without a separate
        // callback.
        layoutDrawables(getBounds());
        for (final Drawable drawable : drawables) {
            drawable.draw(canvas);
        }

    }
}
