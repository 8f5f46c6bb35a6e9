/*
 * Static helpers that forward a tint, tint list or tint mode to a drawable only when it implements
 * TintableIcon and do nothing otherwise, plus a wrapper that makes any drawable a TintedDrawable.
 */
package app.landmarks;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class DrawableTintCompat {
    public static void applyTint(Drawable d, int color) {
        if (d instanceof TintableIcon) {
            ((TintableIcon) d).setTint(color);
        }
    }

    public static void applyTintList(Drawable d, ColorStateList tint) {
        if (d instanceof TintableIcon) {
            ((TintableIcon) d).setTintList(tint);
        }
    }

    public static void applyTintMode(Drawable d, PorterDuff.Mode mode) {
        if (d instanceof TintableIcon) {
            ((TintableIcon) d).setTintMode(mode);
        }
    }

    public static Drawable wrap(Drawable d) {
        // An existing TintedDrawable is returned as it is, so wrappers never get nested.
        return d instanceof TintedDrawable ? d : new TintedDrawable(d);
    }
}
