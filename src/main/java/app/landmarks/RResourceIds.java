package app.landmarks;

/**
 * Drawable resource ids of the help menu. The values are those of the resources (R) and of the id classes.
 */
public final class RResourceIds {

    public static final int app_action_contact_us_24 = R.drawable.app_action_contact_us_24;
    public static final int app_action_help_online_24 = R.drawable.app_action_help_online_24;

    private RResourceIds() {
    }
}
