/*
 * Loads a drawable by resource id through Context.getDrawable, which resolves it against the
 * context's theme.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;

class DrawableLoader
{
    public static Drawable getDrawable(final Context context, final int n) {
        return context.getDrawable(n);
    }
}
