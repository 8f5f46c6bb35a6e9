package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class TextStyles {

    public static final int atk_text_primary_big = StringIds2.atk_text_primary_big;
    public static final int mb_mods_maps_submenu_favorites_message = R.style.mb_mods_maps_submenu_favorites_message;
    public static final int mb_mods_maps_submenu_favorites_name = R.style.mb_mods_maps_submenu_favorites_name;

    private TextStyles() {
    }
}
