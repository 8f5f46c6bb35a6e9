package app.landmarks;

import android.graphics.drawable.Drawable;

class DrawableUtils {

    /**
     * Returns the given drawable unchanged.
     */
    public static Drawable identity(Drawable source) {
        
        return source;
    }
}
