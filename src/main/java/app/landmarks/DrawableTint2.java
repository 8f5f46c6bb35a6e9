/*
 * Routes drawable hotspot and tint calls. Tint, tint list and tint mode go to the compatibility
 * helper when the drawable is a TintedDrawable, and to the platform Drawable methods otherwise.
 * Hotspot calls always go to the platform. wrap decides which drawables get the TintedDrawable
 * wrapper, so callers wrap first and then tint the returned object.
 */
package app.landmarks;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;

/**
 * Delegates hotspot and tinting calls to the platform, or to the fallback
 * for drawables wrapped in TintedDrawable.
 */
class DrawableTint2 {
    public static void setHotspot(Drawable drawable, float x, float y) {
        drawable.setHotspot(x, y);
    }

    public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        drawable.setHotspotBounds(left, top, right, bottom);
    }

    /**
     * A wrapped drawable is tinted through DrawableTintCompat rather than its own setTint; a plain
     * drawable uses the platform call.
     */
    public static void setTint(Drawable drawable, int tint) {
        if (drawable instanceof TintedDrawable) {
            DrawableTintCompat.applyTint(drawable, tint);
        } else {
            drawable.setTint(tint);
        }
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        if (drawable instanceof TintedDrawable) {
            DrawableTintCompat.applyTintList(drawable, tint);
        } else {
            drawable.setTintList(tint);
        }
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        if (drawable instanceof TintedDrawable) {
            DrawableTintCompat.applyTintMode(drawable, mode);
        } else {
            drawable.setTintMode(mode);
        }
    }

    /**
     * Prepares the Drawable for being tinted.
     */
    public static Drawable wrap(Drawable drawable) {
        // Only GradientDrawable and DrawableContainer instances are wrapped; every other drawable
        // comes back as the same object, so callers must keep and use the return value.
        return drawable instanceof GradientDrawable || drawable instanceof DrawableContainer
                ? new TintedDrawable(drawable)
                : drawable;
    }
}
