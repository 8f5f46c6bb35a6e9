/*
 * Collects theme ids from R.style and text appearance ids from StringIds2 into one class, each
 * field copying the same-named source field.
 */
package app.landmarks;

/**
 * Text appearance and theme resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class StyleIds {

    /**
     * Only these two theme ids come straight from R.style; every field below them is read from
     * StringIds2.
     */
    public static final int AtkRecyclerViewPreferenceTheme = R.style.AtkRecyclerViewPreferenceTheme;
    public static final int AtkToolBarTheme = R.style.AtkToolBarTheme;
    public static final int atk_framework_button_material = StringIds2.atk_framework_button_material;
    public static final int atk_framework_button_material_disabled = StringIds2.atk_framework_button_material_disabled;
    public static final int atk_framework_input_button_flat_text = StringIds2.atk_framework_input_button_flat_text;
    public static final int atk_framework_input_button_flat_text_disabled = StringIds2.atk_framework_input_button_flat_text_disabled;
    public static final int atk_framework_input_text_error = StringIds2.atk_framework_input_text_error;
    public static final int atk_framework_input_text_message = StringIds2.atk_framework_input_text_message;
    public static final int atk_framework_input_text_warning = StringIds2.atk_framework_input_text_warning;
    public static final int atk_framework_input_view_text = StringIds2.atk_framework_input_view_text;
    public static final int atk_framework_input_view_text_disabled = StringIds2.atk_framework_input_view_text_disabled;
    /**
     * atk_text_primary_big and atk_text_secondary_very_small are also declared in StyleResourceIds
     * from the same StringIds2 fields, so both names give equal values.
     */
    public static final int atk_text_primary_big = StringIds2.atk_text_primary_big;
    public static final int atk_text_secondary_very_small = StringIds2.atk_text_secondary_very_small;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private StyleIds() {
    }
}
