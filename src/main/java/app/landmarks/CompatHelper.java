package app.landmarks;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

public class CompatHelper {
    /**
     * Returns false below Honeycomb without starting anything. From Honeycomb up to, but not
     * including, Jelly Bean, bun is not passed on.
     */
    public static boolean startActivitiesCompat(Context context, final Intent[] intents, final Bundle bun) {
        boolean started = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityStarter.startActivities(context, intents, bun);
            started = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityStarterHoneycomb.startActivities(context, intents);
            started = true;
        }
        return started;
    }

    /**
     * Below Lollipop this uses Resources.getDrawable without a theme.
     */
    public static final Drawable getDrawableCompat(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return DrawableLoader.getDrawable(context, id);
        } else {
            return context.getResources().getDrawable(id);
        }
    }
}
