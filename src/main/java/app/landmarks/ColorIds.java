/*
 * Declares named integer color identifiers as public constants and has no methods. CreditsView and
 * SupportView pass atk_framework_group_default as the color argument of createButton. Every other
 * field has a literal initializer, so it is a compile-time constant that the compiler inlines into
 * each class reading it, and changing a value means recompiling those classes. The values span
 * 2131230720 to 2131230832, and no two constants share one.
 */
package app.landmarks;

public final class ColorIds
{
	// COLORS - START
	public static final int abc_input_method_navigation_guard        = 2131230746;
	/**
	 * The three search-url variants take values just below the navigation guard declared above
	 * them, so declaration order is not value order. Adding a constant means checking the whole
	 * table for a free value, not just the neighbouring lines.
	 */
	public static final int abc_search_url_text_normal               = 2131230743;
	public static final int abc_search_url_text_selected             = 2131230744;
	public static final int abc_search_url_text_pressed              = 2131230745;
	/**
	 * Each light/dark pair sits on two adjacent values, but which comes first varies: here dark is
	 * 2131230747 and light is 2131230748.
	 */
	public static final int foreground_material_dark                 = 2131230747;
	public static final int foreground_material_light                = 2131230748;
	public static final int background_material_dark                 = 2131230749;
	public static final int background_material_light                = 2131230750;
	/**
	 * Light is declared first yet holds the higher value, 2131230752 against 2131230751. The same
	 * inversion runs through the primary, primary_dark, ripple, button and switch-thumb pairs.
	 */
	public static final int background_floating_material_light       = 2131230752;
	public static final int background_floating_material_dark        = 2131230751;
	public static final int primary_material_light                   = 2131230754;
	public static final int primary_material_dark                    = 2131230753;
	public static final int primary_dark_material_light              = 2131230756;
	public static final int primary_dark_material_dark               = 2131230755;
	public static final int ripple_material_light                    = 2131230758;
	public static final int ripple_material_dark                     = 2131230757;
	/**
	 * Here the pattern flips: accent_material_light is 2131230759, one below its dark twin at
	 * 2131230760.
	 */
	public static final int accent_material_light                    = 2131230759;
	public static final int accent_material_dark                     = 2131230760;
	public static final int button_material_light                    = 2131230762;
	public static final int button_material_dark                     = 2131230761;
	public static final int switch_thumb_normal_material_light      = 2131230764;
	public static final int switch_thumb_normal_material_dark       = 2131230763;
	public static final int switch_thumb_disabled_material_light    = 2131230766;
	public static final int switch_thumb_disabled_material_dark     = 2131230765;
	public static final int bright_foreground_material_light        = 2131230768;
	public static final int bright_foreground_material_dark         = 2131230767;
	/**
	 * The inverse pair takes 2131230771 and 2131230772, while the disabled pair declared after it
	 * takes the lower 2131230769 and 2131230770.
	 */
	public static final int bright_foreground_inverse_material_light = 2131230772;
	public static final int bright_foreground_inverse_material_dark = 2131230771;
	public static final int bright_foreground_disabled_material_light = 2131230770;
	public static final int bright_foreground_disabled_material_dark = 2131230769;
	public static final int dim_foreground_material_light           = 2131230774;
	public static final int dim_foreground_material_dark            = 2131230773;
	/**
	 * Values jump from the dim pair's 2131230774 to 2131230777 here; no constant in this class
	 * uses 2131230775 or 2131230776.
	 */
	public static final int hint_foreground_material_light          = 2131230778;
	public static final int hint_foreground_material_dark           = 2131230777;
	public static final int highlighted_text_material_light         = 2131230780;
	public static final int highlighted_text_material_dark          = 2131230779;
	/**
	 * These four text entries are grouped by theme rather than paired: both light entries come
	 * first (2131230781, 2131230782), then both dark ones (2131230783, 2131230784). The disabled
	 * four repeat that layout from 2131230785.
	 */
	public static final int primary_text_default_material_light     = 2131230781;
	public static final int secondary_text_default_material_light   = 2131230782;
	public static final int primary_text_default_material_dark      = 2131230783;
	public static final int secondary_text_default_material_dark    = 2131230784;
	public static final int primary_text_disabled_material_light    = 2131230785;
	public static final int secondary_text_disabled_material_light  = 2131230786;
	public static final int primary_text_disabled_material_dark     = 2131230787;
	public static final int secondary_text_disabled_material_dark   = 2131230788;
	/**
	 * The grey, deep-teal and blue-grey shades run in declaration order through the consecutive
	 * values 2131230789 to 2131230800.
	 */
	public static final int material_grey_900                       = 2131230789;
	public static final int material_grey_850                       = 2131230790;
	public static final int material_grey_800                       = 2131230791;
	public static final int material_grey_600                       = 2131230792;
	public static final int material_grey_300                       = 2131230793;
	public static final int material_grey_100                       = 2131230794;
	public static final int material_grey_50                        = 2131230795;
	public static final int material_deep_teal_200                  = 2131230796;
	public static final int material_deep_teal_500                  = 2131230797;
	public static final int material_blue_grey_800                  = 2131230798;
	public static final int material_blue_grey_900                  = 2131230799;
	public static final int material_blue_grey_950                  = 2131230800;
	/**
	 * From here to atk_framework_fab_background the values climb by one per line, from 2131230801
	 * to 2131230810.
	 */
	public static final int design_fab_stroke_top_outer_color       = 2131230801;
	public static final int design_fab_stroke_top_inner_color       = 2131230802;
	public static final int design_fab_stroke_end_outer_color       = 2131230803;
	public static final int design_fab_stroke_end_inner_color       = 2131230804;
	public static final int design_fab_shadow_start_color           = 2131230805;
	public static final int design_fab_shadow_mid_color             = 2131230806;
	public static final int design_fab_shadow_end_color             = 2131230807;
	public static final int design_textinput_error_color            = 2131230808;
	public static final int design_snackbar_background_color        = 2131230809;
	public static final int atk_framework_fab_background            = 2131230810;
	/**
	 * The dark sign-in entries take 2131230811 to 2131230814, but disabled, though declared last,
	 * holds 2131230812, between default and focused. The light group repeats this with disabled at
	 * 2131230816.
	 */
	public static final int common_google_signin_btn_text_dark_default = 2131230811;
	public static final int common_google_signin_btn_text_dark_focused = 2131230813;
	public static final int common_google_signin_btn_text_dark_pressed = 2131230814;
	public static final int common_google_signin_btn_text_dark_disabled = 2131230812;
	public static final int common_google_signin_btn_text_light_default = 2131230815;
	public static final int common_google_signin_btn_text_light_focused = 2131230817;
	public static final int common_google_signin_btn_text_light_pressed = 2131230818;
	public static final int common_google_signin_btn_text_light_disabled = 2131230816;
	/**
	 * From here to switch_thumb_material_light the values again rise by one per line, from
	 * 2131230819 to 2131230832, the highest in the class.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131230819;
	public static final int abc_background_cache_hint_selector_material_light = 2131230820;
	public static final int abc_color_highlight_material             = 2131230821;
	public static final int abc_primary_text_disable_only_material_dark = 2131230822;
	public static final int abc_primary_text_disable_only_material_light = 2131230823;
	public static final int abc_primary_text_material_dark           = 2131230824;
	public static final int abc_primary_text_material_light          = 2131230825;
	public static final int abc_search_url_text                      = 2131230826;
	public static final int abc_secondary_text_material_dark         = 2131230827;
	public static final int abc_secondary_text_material_light        = 2131230828;
	public static final int common_google_signin_btn_text_dark       = 2131230829;
	public static final int common_google_signin_btn_text_light      = 2131230830;
	public static final int switch_thumb_material_dark               = 2131230831;
	public static final int switch_thumb_material_light              = 2131230832;
	/**
	 * This block is declared last but holds the lowest values, 2131230720 to 2131230742, and is
	 * ordered alphabetically rather than by value. For example, atk_framework_primary, the lowest
	 * at 2131230720, sits near the end.
	 */
	public static final int atk_details_export_background            = 2131230742;
	public static final int atk_framework_accent                     = 2131230722;
	public static final int atk_framework_cards_background           = 2131230725;
	public static final int atk_framework_cards_background_night     = 2131230726;
	public static final int atk_framework_dividers                   = 2131230730;
	public static final int atk_framework_error                      = 2131230736;
	/**
	 * The group colors take 2131230732 to 2131230735 in the value order clipboard, edit, delete,
	 * news. The value 2131230731 just below them belongs to atk_framework_group_default.
	 */
	public static final int atk_framework_group_clipboard            = 2131230732;
	public static final int atk_framework_group_delete               = 2131230734;
	public static final int atk_framework_group_edit                 = 2131230733;
	public static final int atk_framework_group_news                 = 2131230735;
	public static final int atk_framework_information                = 2131230738;
	public static final int atk_framework_panels_background          = 2131230723;
	public static final int atk_framework_panels_background_night    = 2131230724;
	public static final int atk_framework_primary                    = 2131230720;
	public static final int atk_framework_primary_dark               = 2131230721;
	public static final int atk_framework_text_disabled              = 2131230729;
	public static final int atk_framework_text_primary               = 2131230727;
	public static final int atk_framework_text_secondary             = 2131230728;
	public static final int atk_framework_toast_icon_error           = 2131230739;
	public static final int atk_framework_toast_icon_information     = 2131230741;
	public static final int atk_framework_toast_icon_warning         = 2131230740;
	public static final int atk_framework_warning                    = 2131230737;
	// COLORS - END

	public static final int atk_framework_group_default;

	/**
	 * Assigning it in a static block makes atk_framework_group_default a blank final rather than a
	 * constant expression. Callers therefore read it at run time, which first initializes
	 * ColorIds, and it cannot serve as a switch case label.
	 */
	static
	{
		atk_framework_group_default = 2131230731;
	}
}
