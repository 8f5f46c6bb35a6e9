package app.landmarks;

import android.content.Context;

import java.io.InputStream;

/**
 * Provides access to application resource by exposing an application's context.
 */
public class AppResources {

    // Set through setContext()
    private static Context appContext = null;

    /**
     * Returns the resource identifier name.
     *
     * @param resId The resource identifier.
     * @return The symbolic name of the resource.
     */
    public static String getResourceName(int resId) {
        // Throws NullPointerException if called before setContext, since appContext starts as
        // null.
        return appContext.getResources().getResourceEntryName(resId);
    }

    /**
     * Returns the raw data associated with a particular resource.
     *
     * @param resId The resource identifier.
     * @return The stream from which the raw data may be read.
     */
    public static InputStream openRawResource(int resId) {
        return appContext.getResources().openRawResource(resId);
    }

    /**
     * Initializes with application's context.
     *
     * @param context The application's {@link Context} (not activity).
     */
    public static void setContext(Context context) {
        // The context is kept in a static field for the life of the process. Pass the application
        // context, as the parameter doc asks.
        appContext = context;
    }

}
