/*
 * Supplies the tint helper's auto-mirroring and wrapping through the support library's
 * DrawableCompat.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Forwards each call to DrawableCompat unchanged.
 */
class DrawableCompatImpl extends DrawableTintHelper {

    @Override
    public void setAutoMirrored(Drawable drawable, boolean mirrored) {
        DrawableCompat.setAutoMirrored(drawable, mirrored);
    }

    @Override
    public boolean isAutoMirrored(Drawable drawable) {
        return DrawableCompat.isAutoMirrored(drawable);
    }

    @Override
    public Drawable wrap(Drawable drawable) {
        // Callers must use the returned drawable afterwards, because DrawableCompat.wrap can
        // return a different wrapper object than the one passed in.
        return DrawableCompat.wrap(drawable);
    }

}
