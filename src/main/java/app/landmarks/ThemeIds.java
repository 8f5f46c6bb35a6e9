/*
 * Declares integer color resource identifiers for framework backgrounds, text, status groups and
 * toast icons. Values run consecutively from 2131230720 to 2131230742 without repeats. The
 * background and divider fields are blank finals whose values come from the static block.
 */
package app.landmarks;

/**
 * Color resource identifiers
 * 
 */
public final class ThemeIds {

	// Framework background colors
	public static final int atk_framework_cards_background;
	/**
	 * Day and night backgrounds are paired on adjacent values, with panels before cards.
	 */
	public static final int atk_framework_cards_background_night;
	public static final int atk_framework_panels_background;
	public static final int atk_framework_panels_background_night;

	// Framework primary custom colors
	public static final int atk_framework_primary = 2131230720;
	public static final int atk_framework_primary_dark = 2131230721;
	public static final int atk_framework_accent = 2131230722;

	// Framework data colors
	public static final int atk_framework_text_primary = 2131230727;
	public static final int atk_framework_text_secondary = 2131230728;
	public static final int atk_framework_text_disabled = 2131230729;
	/**
	 * Set in the static block, so unlike its neighbours it is not a compile-time constant.
	 */
	public static final int atk_framework_dividers;

	// Framework status colors
	public static final int atk_framework_group_default = 2131230731;
	public static final int atk_framework_group_clipboard = 2131230732;
	public static final int atk_framework_group_edit = 2131230733;
	public static final int atk_framework_group_delete = 2131230734;
	public static final int atk_framework_group_news = 2131230735;
	public static final int atk_framework_error = 2131230736;
	public static final int atk_framework_warning = 2131230737;
	public static final int atk_framework_information = 2131230738;

	// Framework toast icon colors
	public static final int atk_framework_toast_icon_error = 2131230739;
	public static final int atk_framework_toast_icon_warning = 2131230740;
	public static final int atk_framework_toast_icon_information = 2131230741;

	public static final int atk_details_export_background = 2131230742;

	static {
		// Assignment order here differs from value order; each blank final must be assigned
		// exactly once.
		atk_framework_cards_background = 2131230725;
		atk_framework_cards_background_night = 2131230726;
		atk_framework_dividers = 2131230730;
		atk_framework_panels_background = 2131230723;
		atk_framework_panels_background_night = 2131230724;
	}

}
