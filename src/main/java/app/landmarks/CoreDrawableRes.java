package app.landmarks;

/**
 * Drawable resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class CoreDrawableRes {

    public static final int app_action_edit_24 = R.drawable.app_action_edit_24;

    private CoreDrawableRes() {
    }
}
