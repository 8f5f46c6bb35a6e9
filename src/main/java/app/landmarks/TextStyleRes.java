package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class TextStyleRes {

    public static final int atk_explorer_cell_long_description = StringIds2.atk_explorer_cell_long_description;
    public static final int mb_mobs_landmarks_explorer_cell_right_description = R.style.mb_mobs_landmarks_explorer_cell_right_description;
    public static final int mb_mods_geolocation_status_text_location = R.style.mb_mods_geolocation_status_text_location;
    public static final int mb_mods_geolocation_status_text_normal = R.style.mb_mods_geolocation_status_text_normal;
    public static final int mb_mods_geolocation_status_text_small = R.style.mb_mods_geolocation_status_text_small;

    private TextStyleRes() {
    }
}
