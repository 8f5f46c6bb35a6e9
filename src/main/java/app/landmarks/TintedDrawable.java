package app.landmarks;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawableWrapper;

/**
 * The wrapper DrawableTint2.wrap and DrawableTintCompat.wrap put around a drawable so that it
 * takes tint calls; draws and forwards everything else to the wrapped drawable.
 */
class TintedDrawable extends DrawableWrapper implements TintableIcon {
    TintedDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public Drawable getIcon() {
        return getWrappedDrawable();
    }

    @Override
    public void setIcon(Drawable icon) {
        setWrappedDrawable(icon);
    }
}
