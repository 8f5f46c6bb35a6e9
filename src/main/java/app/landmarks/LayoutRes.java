package app.landmarks;

/**
 * Layout and text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class LayoutRes {

    public static final int atk_context_menu_group_title = StringIds2.atk_context_menu_group_title;
    public static final int mb_mods_map_submenu_button = R.layout.mb_mods_map_submenu_button;

    private LayoutRes() {
    }
}
