/*
 * Gathers resource ids under one class so callers can refer to them from one place. Every field
 * copies an id from StringIds2, except the last, which comes from R.style. The class only holds
 * constants and cannot be instantiated.
 */
package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class LayoutIds {

    /**
     * Each value is read from its StringIds2 counterpart, so both names always give the same
     * number.
     */
    public static final int atk_context_menu_group_title = StringIds2.atk_context_menu_group_title;
    public static final int atk_context_menu_simple_description = StringIds2.atk_context_menu_simple_description;
    public static final int atk_context_menu_simple_title = StringIds2.atk_context_menu_simple_title;
    public static final int atk_details_export_title = StringIds2.atk_details_export_title;
    public static final int atk_details_line_text = StringIds2.atk_details_line_text;
    public static final int atk_details_line_text1 = StringIds2.atk_details_line_text1;
    public static final int atk_details_line_text2 = StringIds2.atk_details_line_text2;
    public static final int atk_details_line_title = StringIds2.atk_details_line_title;
    /**
     * The explorer cell ids come in catalog and simple groups, each mirrored one to one from
     * StringIds2.
     */
    public static final int atk_explorer_cell_catalog_description = StringIds2.atk_explorer_cell_catalog_description;
    public static final int atk_explorer_cell_catalog_infos = StringIds2.atk_explorer_cell_catalog_infos;
    public static final int atk_explorer_cell_catalog_title = StringIds2.atk_explorer_cell_catalog_title;
    public static final int atk_explorer_cell_simple_description = StringIds2.atk_explorer_cell_simple_description;
    public static final int atk_explorer_cell_simple_title = StringIds2.atk_explorer_cell_simple_title;
    public static final int atk_explorer_drawer_cell_description = StringIds2.atk_explorer_drawer_cell_description;
    public static final int atk_explorer_drawer_cell_title = StringIds2.atk_explorer_drawer_cell_title;
    public static final int atk_explorer_drawer_title = StringIds2.atk_explorer_drawer_title;
    public static final int atk_explorer_group_description = StringIds2.atk_explorer_group_description;
    public static final int atk_explorer_group_title = StringIds2.atk_explorer_group_title;
    public static final int atk_framework_dialog_complex_description = StringIds2.atk_framework_dialog_complex_description;
    public static final int atk_framework_dialog_complex_title = StringIds2.atk_framework_dialog_complex_title;
    public static final int atk_text_secondary_very_small_italic = StringIds2.atk_text_secondary_very_small_italic;
    /**
     * This is the only id taken from R.style rather than StringIds2.
     */
    public static final int mb_mods_map_submenu_expand = R.style.mb_mods_map_submenu_expand;

    /**
     * The private constructor leaves the class usable only through its static fields.
     */
    private LayoutIds() {
    }
}
