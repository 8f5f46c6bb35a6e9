/*
 * Joins text appearance ids from StringIds2 with map submenu style ids from R.style, each field
 * copying the same-named source field.
 */
package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class StyleResourceIds {

    public static final int atk_explorer_cell_long_description = StringIds2.atk_explorer_cell_long_description;
    public static final int atk_text_primary_big = StringIds2.atk_text_primary_big;
    public static final int atk_text_secondary_very_small = StringIds2.atk_text_secondary_very_small;
    /**
     * The mb_mods_map_submenu ids are read from R.style; the checkbox and expand styles each have
     * a separate _shouldbeoff id.
     */
    public static final int mb_mods_map_submenu_button = R.style.mb_mods_map_submenu_button;
    public static final int mb_mods_map_submenu_checkbox = R.style.mb_mods_map_submenu_checkbox;
    public static final int mb_mods_map_submenu_checkbox_disabled = R.style.mb_mods_map_submenu_checkbox_disabled;
    public static final int mb_mods_map_submenu_checkbox_shouldbeoff = R.style.mb_mods_map_submenu_checkbox_shouldbeoff;
    public static final int mb_mods_map_submenu_expand = R.style.mb_mods_map_submenu_expand;
    public static final int mb_mods_map_submenu_expand_shouldbeoff = R.style.mb_mods_map_submenu_expand_shouldbeoff;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private StyleResourceIds() {
    }
}
