/*
 * init hands one Context to IntentHelper and AppResources and installs a ViewBuilder with a new
 * FrameworkViewFactory; the getters return the shared ViewBuilder and its theme, and get is
 * another name for getRegistry.
 */
package app.landmarks;

import android.content.Context;

public class Services {
    public static void init(Context context) {
        IntentHelper.setContext(context);
        AppResources.setContext(context);
        ViewBuilder.install(context, new FrameworkViewFactory());
    }

    public static ViewBuilder getRegistry() {
        return ViewBuilder.getInstance();
    }

    public static ThemeStyle getSettings() {
        return ViewBuilder.getTheme();
    }

    public static ViewBuilder get() {
        return getRegistry();
    }
}
