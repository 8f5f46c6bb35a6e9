package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Forwards each call to DrawableSupport unchanged.
 */
class DrawableCompatImpl extends DrawableTintHelper {

    @Override
    public void setAutoMirrored(Drawable drawable, boolean mirrored) {
        DrawableSupport.setAutoMirrored(drawable, mirrored);
    }

    @Override
    public boolean isAutoMirrored(Drawable drawable) {
        return DrawableSupport.isAutoMirrored(drawable);
    }

    @Override
    public Drawable wrap(Drawable drawable) {
        return DrawableSupport.wrap(drawable);
    }

}
