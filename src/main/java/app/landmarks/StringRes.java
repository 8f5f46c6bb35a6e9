package app.landmarks;

/**
 * String resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class StringRes {

    public static final int atk_metadata_name = StringIds3.atk_metadata_name;
    public static final int core_details_category_metadata = StringIds3.core_details_category_metadata;
    public static final int core_toolkit_error_occured_s = StringIds3.core_toolkit_error_occured_s;
    public static final int core_toolkit_error_permission_s = StringIds3.core_toolkit_error_permission_s;
    public static final int core_toolkit_error_storage_s = StringIds3.core_toolkit_error_storage_s;
    public static final int maps_default_name = StringIds3.maps_default_name;
    public static final int maps_submenu_correct_china_shift = StringIds3.maps_submenu_correct_china_shift;

    private StringRes() {
    }
}
