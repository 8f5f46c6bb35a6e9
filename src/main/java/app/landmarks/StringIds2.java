/*
 * Declares integer resource identifiers for text styles and framework components as static final
 * fields. Most get their value inline. The rest are blank finals assigned once in the static
 * block, which compilation requires. Together the values run consecutively from 2131296256 to
 * 2131296304 without repeats, although declaration order does not always follow value order.
 */
package app.landmarks;

/**
 * Resource identifiers.
 * 
 */
public final class StringIds2 {

	// standard text styling
	public static final int atk_text_primary_small = 2131296256;
	public static final int atk_text_primary_small_italic = 2131296257;
	public static final int atk_text_primary_medium = 2131296258;
	/**
	 * A blank final assigned in the static block, so it is not a compile-time constant and cannot
	 * be used as a switch case label.
	 */
	public static final int atk_text_primary_big;
	public static final int atk_text_secondary_very_small_italic = 2131296261;
	/**
	 * Its value comes just before the italic variant declared above, because it is set in the
	 * static block.
	 */
	public static final int atk_text_secondary_very_small;
	public static final int atk_text_secondary_small = 2131296262;
	public static final int atk_text_secondary_small_italic = 2131296263;
	public static final int atk_text_secondary_medium = 2131296264;
	public static final int atk_text_secondary_big = 2131296265;

	// for the button component
	public static final int atk_framework_input_button_text;
	/**
	 * The button identifiers are all set in the static block and fill the gap between the text
	 * styles and the view input entries.
	 */
	public static final int atk_framework_input_button_flat_text;
	public static final int atk_framework_input_button_flat_text_disabled;
	public static final int atk_framework_button_material;
	public static final int atk_framework_button_material_disabled;

	// for the view input component
	public static final int atk_framework_input_view_text;
	/**
	 * As with the other blank finals, another class reading it reads the field at run time rather
	 * than an inlined value.
	 */
	public static final int atk_framework_input_view_text_disabled;

	// for the text input component
	public static final int atk_framework_input_text_title;
	public static final int atk_framework_input_text_message;
	/**
	 * Inline values resume here, directly after the two text input entries that are set in the
	 * static block.
	 */
	public static final int atk_framework_input_text_information = 2131296275;
	public static final int atk_framework_input_text_warning = 2131296276;
	public static final int atk_framework_input_text_error = 2131296277;

	// for the context menu
	public static final int atk_context_menu_simple_title = 2131296278;
	public static final int atk_context_menu_simple_description = 2131296279;
	public static final int atk_context_menu_group_title = 2131296280;

	// for the dialog components
	public static final int atk_framework_dialog_complex_title = 2131296281;
	public static final int atk_framework_dialog_complex_description = 2131296282;

	// for the toast component
	public static final int atk_framework_toast_title = 2131296283;
	public static final int atk_framework_toast_description = 2131296284;

	// for the details lines
	public static final int atk_details_line_title = 2131296285;
	public static final int atk_details_line_text1 = 2131296286;
	public static final int atk_details_line_text2 = 2131296287;
	public static final int atk_details_line_text = 2131296288;

	// for the details export
	public static final int atk_details_export_title = 2131296289;

	// for the action bar component
	public static final int atk_framework_actionbar_title = 2131296290;
	public static final int atk_framework_actionbar_subtitle = 2131296291;

	// for the explorer groups
	public static final int atk_explorer_group_title = 2131296292;
	public static final int atk_explorer_group_description = 2131296293;

	// for the explorer cells
	public static final int atk_explorer_cell_simple_title = 2131296294;
	public static final int atk_explorer_cell_simple_description = 2131296295;
	public static final int atk_explorer_cell_long_description = 2131296296;
	public static final int atk_explorer_cell_card_description = 2131296297;

	// for the drawer type cells
	public static final int atk_explorer_drawer_title = 2131296298;
	public static final int atk_explorer_drawer_cell_title = 2131296299;
	public static final int atk_explorer_drawer_cell_description = 2131296300;
	public static final int atk_explorer_drawer_cell_description_disabled = 2131296301;

	// for the catalog type cell
	public static final int atk_explorer_cell_catalog_title = 2131296302;
	public static final int atk_explorer_cell_catalog_infos = 2131296303;
	public static final int atk_explorer_cell_catalog_description = 2131296304;

	static {
		// Each blank final above must be assigned exactly once here; a missing or repeated
		// assignment fails compilation.
		atk_framework_button_material = 2131296269;
		atk_framework_button_material_disabled = 2131296270;
		atk_framework_input_button_flat_text = 2131296267;
		atk_framework_input_button_flat_text_disabled = 2131296268;
		atk_framework_input_button_text = 2131296266;
		atk_framework_input_text_message = 2131296274;
		atk_framework_input_text_title = 2131296273;
		atk_framework_input_view_text = 2131296271;
		atk_framework_input_view_text_disabled = 2131296272;
		// Assigned last, but numbered between the primary medium and secondary very small italic
		// styles.
		atk_text_primary_big = 2131296259;
		atk_text_secondary_very_small = 2131296260;
	}

}
