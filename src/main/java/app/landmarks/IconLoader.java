/*
 * Loads drawables from resources and wraps them in LabeledIcon when a label is given. LabeledIcon
 * passes bounds, size, alpha and colour filter to the wrapped icon, then paints the label on top
 * in bold black, centred horizontally.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Icons loaded from resources, optionally marked with a short label such as a file type ("GPX").
 */
public class IconLoader {

    public static Drawable load(int iconId) {
        return ResourceHelper.getDrawable(iconId);
    }

    /**
     * The icon with the label written across its lower part.
     */
    public static Drawable load(int iconId, String label) {
        return new LabeledIcon(ResourceHelper.getDrawable(iconId), label);
    }

    public static Drawable getDrawable(int iconId, String label) {
        return load(iconId, label);
    }

    static class LabeledIcon extends Drawable {
        private final Drawable icon;
        private final String label;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LabeledIcon(Drawable icon, String label) {
            this.icon = icon;
            this.label = label;
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            if (icon != null) icon.setBounds(bounds);
        }

        @Override
        public void draw(Canvas canvas) {
            final Rect bounds = getBounds();
            if (icon != null) icon.draw(canvas);
            if (label != null) {
                // Text size and baseline scale with the bounds: for a 48 px icon the text is 12 px
                // high, with its baseline 9.6 px above the bottom edge.
                paint.setTextSize(bounds.height() / 4f);
                canvas.drawText(label, bounds.exactCenterX(), bounds.bottom - bounds.height() / 5f, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            // With no wrapped icon, -1 reports no intrinsic size, so the drawable takes whatever
            // bounds its container sets.
            return icon != null ? icon.getIntrinsicWidth() : -1;
        }

        @Override
        public int getIntrinsicHeight() {
            return icon != null ? icon.getIntrinsicHeight() : -1;
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha goes to both the label paint and the icon, so the whole badge fades together.
            // The colour filter, by contrast, reaches only the icon and leaves the label black.
            paint.setAlpha(alpha);
            if (icon != null) icon.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (icon != null) icon.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Always reported as translucent, whatever the wrapped icon's own opacity.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
