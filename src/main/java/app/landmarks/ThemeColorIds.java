/*
 * A table of int resource ids for colors that are read at runtime through ResourceHelper.getColor.
 * FloatingActionHandler reads atk_framework_fab_background this way, and FrameworkViewFactory
 * reads atk_framework_error and atk_framework_warning. Most fields are compile-time constants that
 * javac copies into every class that uses them, so changing a value here means recompiling those
 * classes. The three ids set in the static block are not constants and are read from this class at
 * runtime. Fields are ordered by name, not by value.
 */
package app.landmarks;

public final class ThemeColorIds {

	/**
	 * A static final int with a literal initializer is a constant expression, so it can appear in
	 * switch case labels and in annotations.
	 */
	public static final int abc_background_cache_hint_selector_material_dark=
			2131230819;

	public static final int abc_background_cache_hint_selector_material_light=
			2131230820;

	public static final int abc_color_highlight_material=
			2131230821;

	public static final int abc_input_method_navigation_guard=
			2131230746;

	public static final int abc_primary_text_disable_only_material_dark=
			2131230822;

	public static final int abc_primary_text_disable_only_material_light=
			2131230823;

	public static final int abc_primary_text_material_dark=
			2131230824;

	public static final int abc_primary_text_material_light=
			2131230825;

	public static final int abc_search_url_text=
			2131230826;

	public static final int abc_search_url_text_normal=
			2131230743;

	public static final int abc_search_url_text_pressed=
			2131230745;

	public static final int abc_search_url_text_selected=
			2131230744;

	public static final int abc_secondary_text_material_dark=
			2131230827;

	public static final int abc_secondary_text_material_light=
			2131230828;

	/**
	 * Each _dark and _light pair is two separate fields with separate values; nothing in this
	 * class chooses between them, so the calling code must pick the field itself.
	 */
	public static final int accent_material_dark=
			2131230760;

	public static final int accent_material_light=
			2131230759;

	public static final int atk_details_export_background=
			2131230742;

	public static final int atk_framework_accent=
			2131230722;

	public static final int atk_framework_cards_background=
			2131230725;

	public static final int atk_framework_cards_background_night=
			2131230726;

	public static final int atk_framework_dividers=
			2131230730;

	/**
	 * This is a blank final: the compiler requires exactly one assignment, and that assignment is
	 * made in the static block below.
	 */
	public static final int atk_framework_error;

	/**
	 * Also blank and set in the static block; because it is not a constant expression, it cannot
	 * be used in a switch case label.
	 */
	public static final int atk_framework_fab_background;

	public static final int atk_framework_group_clipboard=
			2131230732;

	public static final int atk_framework_group_default=
			2131230731;

	public static final int atk_framework_group_delete=
			2131230734;

	public static final int atk_framework_group_edit=
			2131230733;

	public static final int atk_framework_group_news=
			2131230735;

	public static final int atk_framework_information=
			2131230738;

	public static final int atk_framework_panels_background=
			2131230723;

	public static final int atk_framework_panels_background_night=
			2131230724;

	public static final int atk_framework_primary=
			2131230720;

	public static final int atk_framework_primary_dark=
			2131230721;

	public static final int atk_framework_text_disabled=
			2131230729;

	public static final int atk_framework_text_primary=
			2131230727;

	public static final int atk_framework_text_secondary=
			2131230728;

	public static final int atk_framework_toast_icon_error=
			2131230739;

	public static final int atk_framework_toast_icon_information=
			2131230741;

	public static final int atk_framework_toast_icon_warning=
			2131230740;

	/**
	 * Handled like atk_framework_error: set once in the static block and not inlined into the
	 * classes that use it.
	 */
	public static final int atk_framework_warning;

	public static final int background_floating_material_dark=
			2131230751;

	public static final int background_floating_material_light=
			2131230752;

	public static final int background_material_dark=
			2131230749;

	public static final int background_material_light=
			2131230750;

	public static final int bright_foreground_disabled_material_dark=
			2131230769;

	public static final int bright_foreground_disabled_material_light=
			2131230770;

	public static final int bright_foreground_inverse_material_dark=
			2131230771;

	public static final int bright_foreground_inverse_material_light=
			2131230772;

	public static final int bright_foreground_material_dark=
			2131230767;

	public static final int bright_foreground_material_light=
			2131230768;

	public static final int button_material_dark=
			2131230761;

	public static final int button_material_light=
			2131230762;

	public static final int design_fab_shadow_end_color=
			2131230807;

	public static final int design_fab_shadow_mid_color=
			2131230806;

	public static final int design_fab_shadow_start_color=
			2131230805;

	public static final int design_fab_stroke_end_inner_color=
			2131230804;

	public static final int design_fab_stroke_end_outer_color=
			2131230803;

	public static final int design_fab_stroke_top_inner_color=
			2131230802;

	public static final int design_fab_stroke_top_outer_color=
			2131230801;

	public static final int design_snackbar_background_color=
			2131230809;

	public static final int design_textinput_error_color=
			2131230808;

	public static final int dim_foreground_disabled_material_dark=
			2131230775;

	public static final int dim_foreground_disabled_material_light=
			2131230776;

	public static final int dim_foreground_material_dark=
			2131230773;

	public static final int dim_foreground_material_light=
			2131230774;

	public static final int foreground_material_dark=
			2131230747;

	public static final int foreground_material_light=
			2131230748;

	public static final int highlighted_text_material_dark=
			2131230779;

	public static final int highlighted_text_material_light=
			2131230780;

	public static final int hint_foreground_material_dark=
			2131230777;

	public static final int hint_foreground_material_light=
			2131230778;

	/**
	 * material_grey_50 comes after material_grey_300 because the names sort as strings, not as
	 * numbers.
	 */
	public static final int material_blue_grey_800=
			2131230798;

	public static final int material_blue_grey_900=
			2131230799;

	public static final int material_blue_grey_950=
			2131230800;

	public static final int material_deep_teal_200=
			2131230796;

	public static final int material_deep_teal_500=
			2131230797;

	public static final int material_grey_100=
			2131230794;

	public static final int material_grey_300=
			2131230793;

	public static final int material_grey_50=
			2131230795;

	public static final int material_grey_600=
			2131230792;

	public static final int material_grey_800=
			2131230791;

	public static final int material_grey_850=
			2131230790;

	public static final int material_grey_900=
			2131230789;

	public static final int primary_dark_material_dark=
			2131230755;

	public static final int primary_dark_material_light=
			2131230756;

	public static final int primary_material_dark=
			2131230753;

	public static final int primary_material_light=
			2131230754;

	public static final int primary_text_default_material_dark=
			2131230783;

	public static final int primary_text_default_material_light=
			2131230781;

	public static final int primary_text_disabled_material_dark=
			2131230787;

	public static final int primary_text_disabled_material_light=
			2131230785;

	public static final int ripple_material_dark=
			2131230757;

	public static final int ripple_material_light=
			2131230758;

	public static final int secondary_text_default_material_dark=
			2131230784;

	public static final int secondary_text_default_material_light=
			2131230782;

	public static final int secondary_text_disabled_material_dark=
			2131230788;

	public static final int secondary_text_disabled_material_light=
			2131230786;

	public static final int switch_thumb_disabled_material_dark=
			2131230765;

	public static final int switch_thumb_disabled_material_light=
			2131230766;

	public static final int switch_thumb_material_dark=
			2131230831;

	public static final int switch_thumb_material_light=
			2131230832;

	public static final int switch_thumb_normal_material_dark=
			2131230763;

	public static final int switch_thumb_normal_material_light=
			2131230764;

	static {
		// These assignments run once, when the class is initialized, before the first read from
		// another class.
		atk_framework_error = 2131230736;
		atk_framework_fab_background = 2131230810;
		atk_framework_warning = 2131230737;
	}
}
