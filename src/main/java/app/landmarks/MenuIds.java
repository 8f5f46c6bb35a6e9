package app.landmarks;

/**
 * Text appearance resource ids of the map menus. The values are those of the resources (R).
 */
public final class MenuIds {

    public static final int mb_mods_map_submenu_expand = R.style.mb_mods_map_submenu_expand;

    private MenuIds() {
    }
}
