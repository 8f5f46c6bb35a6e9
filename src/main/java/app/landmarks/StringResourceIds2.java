package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class StringResourceIds2 {

    public static final int atk_text_primary_small = StringIds2.atk_text_primary_small;
    public static final int mb_navigation_menu_information = R.style.mb_navigation_menu_information;
    public static final int mb_settings_device_chooser_stored = R.style.mb_settings_device_chooser_stored;

    private StringResourceIds2() {
    }
}
