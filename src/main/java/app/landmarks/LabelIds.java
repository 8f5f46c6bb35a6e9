package app.landmarks;

/**
 * Text appearance resource ids of the storage chooser. The values are those of the resources (R) and of the id classes.
 */
public final class LabelIds {

    public static final int mb_settings_device_chooser_application_path = R.style.mb_settings_device_chooser_application_path;
    public static final int mb_settings_device_chooser_danger = R.style.mb_settings_device_chooser_danger;
    public static final int mb_settings_device_chooser_device_name = R.style.mb_settings_device_chooser_device_name;
    public static final int mb_settings_device_chooser_device_path = R.style.mb_settings_device_chooser_device_path;
    public static final int mb_settings_device_chooser_stored = R.style.mb_settings_device_chooser_stored;
    public static final int mb_settings_device_chooser_warning = R.style.mb_settings_device_chooser_warning;

    private LabelIds() {
    }
}
