package app.landmarks;

/**
 * Drawable resource ids of the application. The values are those of the resources (R) and of the id classes.
 */
public final class AppDrawableRes {

    public static final int app_mainmenu_icon_48 = R.drawable.app_mainmenu_icon_48;

    private AppDrawableRes() {
    }
}
