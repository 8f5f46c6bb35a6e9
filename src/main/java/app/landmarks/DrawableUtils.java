package app.landmarks;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;

class DrawableUtils {

    /**
     * Returns the given drawable unchanged.
     */
    public static Drawable identity(Drawable source) {
        
        return source;
    }

    /**
     * The drawables drawn one over the other, the first at the bottom.
     */
    public static Drawable layer(Drawable... layers) {
        return new LayerDrawable(layers);
    }

    /**
     * The drawable turned clockwise by the given degrees about its centre.
     */
    public static Drawable rotated(Drawable source, float degrees) {
        RotateDrawable result = new RotateDrawable();
        result.setDrawable(source);
        result.setFromDegrees(degrees);
        result.setToDegrees(degrees);
        return result;
    }
}
