package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Builds the derived icons: tinted, scaled, rotated, faded and overlaid forms of the drawable
 * resources.
 */
public class DrawableFactory {

    /**
     * The resource drawn in one colour: every opaque pixel takes the given colour.
     */
    public static Drawable tint(int resId, int color) {
        Drawable result = ResourceHelper.getDrawable(resId).mutate();
        result.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return result;
    }

    /**
     * The resource at factor times its size, e.g. a 24 px icon at 1.5 gives 36 px.
     */
    public static Drawable fromResourceScaled(int resId, float factor) {
        Drawable source = ResourceHelper.getDrawable(resId);
        return render(source, Math.round(source.getIntrinsicWidth() * factor), Math.round(source.getIntrinsicHeight() * factor), 0f);
    }

    /**
     * The resource turned clockwise by the given degrees about its centre.
     */
    public static Drawable createRotated(int resId, float degrees) {
        Drawable source = ResourceHelper.getDrawable(resId);
        return render(source, source.getIntrinsicWidth(), source.getIntrinsicHeight(), degrees);
    }

    /**
     * The base icon with the overlay drawn over it; an overlay id of 0 leaves the base alone.
     */
    public static Drawable createOverlay(int baseId, int overlayId) {
        return createOverlay(ResourceHelper.getDrawable(baseId), overlayId);
    }

    public static Drawable createOverlay(Drawable base, int overlayId) {
        if (overlayId == 0) {
            return base;
        }
        return new LayerDrawable(new Drawable[] { base, ResourceHelper.getDrawable(overlayId) });
    }

    /**
     * Alpha is a fraction: 0.6 draws the drawable at 60 % opacity.
     */
    public static Drawable withAlpha(Drawable drawable, float alpha) {
        Drawable result = drawable.mutate();
        result.setAlpha(Math.round(alpha * 255f));
        return result;
    }

    /**
     * A legend line: a horizontal bar in the given colour across a standard 24 dp icon.
     */
    public static Drawable createColorLine(int color) {
        int size = DisplayScale.scaleRound(24f);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(DisplayScale.scale(3f));
        new Canvas(bitmap).drawLine(0f, size / 2f, size, size / 2f, paint);
        return new BitmapBackground(bitmap, true);
    }

    /**
     * The drawable at the size of a standard 24 dp icon.
     */
    public static Drawable toIcon(Drawable drawable) {
        int size = DisplayScale.scaleRound(24f);
        return render(drawable, size, size, 0f);
    }

    private static Drawable render(Drawable source, int width, int height, float degrees) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(degrees, width / 2f, height / 2f);
        source.setBounds(0, 0, width, height);
        source.draw(canvas);
        return new BitmapBackground(bitmap, true);
    }

    /**
     * The drawable at factor times its size.
     */
    public static Drawable scaled(Drawable source, float factor) {
        return render(source, Math.round(source.getIntrinsicWidth() * factor), Math.round(source.getIntrinsicHeight() * factor), 0f);
    }
}
