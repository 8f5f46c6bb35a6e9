/*
 * Mixes text appearance ids from StringIds2 with colour ids from ColorIds under one class; each
 * field takes the value of the same-named source field.
 */
package app.landmarks;

/**
 * Colour and text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class StyleRes {

    /**
     * The first three fields come from StringIds2.
     */
    public static final int atk_details_line_title = StringIds2.atk_details_line_title;
    public static final int atk_explorer_cell_card_description = StringIds2.atk_explorer_cell_card_description;
    public static final int atk_explorer_cell_simple_title = StringIds2.atk_explorer_cell_simple_title;
    /**
     * From here on the values come from ColorIds rather than StringIds2; a field's atk_ prefix
     * does not tell which class it is read from.
     */
    public static final int atk_framework_error = ColorIds.atk_framework_error;
    public static final int atk_framework_group_clipboard = ColorIds.atk_framework_group_clipboard;
    public static final int atk_framework_group_default = ColorIds.atk_framework_group_default;
    public static final int atk_framework_group_delete = ColorIds.atk_framework_group_delete;
    public static final int atk_framework_group_edit = ColorIds.atk_framework_group_edit;
    public static final int atk_framework_group_news = ColorIds.atk_framework_group_news;
    public static final int atk_framework_information = ColorIds.atk_framework_information;
    public static final int atk_framework_text_disabled = ColorIds.atk_framework_text_disabled;
    public static final int atk_framework_text_primary = ColorIds.atk_framework_text_primary;
    public static final int atk_framework_text_secondary = ColorIds.atk_framework_text_secondary;
    public static final int atk_framework_warning = ColorIds.atk_framework_warning;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private StyleRes() {
    }
}
