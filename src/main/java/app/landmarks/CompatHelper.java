/*
 * Static helpers that pick an Android call by SDK level or apply window, view and WebView
 * settings, plus a reader for EXIF orientation. Each method stands alone and keeps no state.
 */
package app.landmarks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.io.IOException;

public class CompatHelper {
    /**
     * Below HONEYCOMB nothing is started and false is returned; the options bundle is only passed
     * on from JELLY_BEAN, and the HONEYCOMB path starts the intents without it.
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
     * Uses DrawableLoader from LOLLIPOP on, and the one-argument Resources.getDrawable below it.
     */
    public static final Drawable getDrawableCompat(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return DrawableLoader.getDrawable(context, id);
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    public static void setWebViewGeolocationEnabled(WebSettings webSettings, boolean set) {
        webSettings.setGeolocationEnabled(set);
    }

    public static void setVerticalScrollbarAlwaysVisible(View view) {
        // With fading disabled the scrollbars stay drawn instead of hiding once scrolling stops.
        view.setScrollbarFadingEnabled(false);
    }

    public static void setDisplayOverKeyguard(Activity activity, boolean showOverKeyguard) {
        setWindowDisplayOverKeyguard(activity.getWindow(), showOverKeyguard);
    }

    @SuppressWarnings("deprecation")
    public static void setWindowDisplayOverKeyguard(Window window, boolean showOverKeyguard) {
        // FLAG_SHOW_WHEN_LOCKED lets the window appear above the lock screen; clearing it restores
        // normal behaviour.
        if (showOverKeyguard) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    /**
     * The clockwise rotation in degrees that the image's EXIF orientation asks for.
     */
    public static int getExifRotation(String imagePath) throws IOException {
        // A missing orientation tag counts as ORIENTATION_NORMAL, and mirrored or transposed
        // orientations also fall to 0; an unreadable file throws IOException from the
        // ExifInterface constructor.
        switch (new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
