package app.landmarks;

/**
 * Drawable resource ids of the dialog and widget icons. The values are those of the resources (R) and of the id classes.
 */
public final class IconIds {

    public static final int app_action_close_24 = R.drawable.app_action_close_24;
    public static final int app_action_help_online_24 = R.drawable.app_action_help_online_24;
    public static final int atk_dialog_icon_error_24 = R.drawable.atk_dialog_icon_error_24;
    public static final int atk_dialog_icon_information_24 = R.drawable.atk_dialog_icon_information_24;
    public static final int atk_dialog_icon_warning_24 = R.drawable.atk_dialog_icon_warning_24;
    public static final int atk_toolkit_widget_check_off_24 = R.drawable.atk_toolkit_widget_check_off_24;
    public static final int atk_toolkit_widget_check_on_24 = R.drawable.atk_toolkit_widget_check_on_24;
    public static final int atk_toolkit_widget_ratio_off_24 = R.drawable.atk_toolkit_widget_ratio_off_24;
    public static final int atk_toolkit_widget_ratio_on_24 = R.drawable.atk_toolkit_widget_ratio_on_24;

    private IconIds() {
    }
}
