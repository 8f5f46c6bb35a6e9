/*
 * Gives each drawable resource a named int constant copied from R.drawable, so callers can pass
 * one of these ids to methods that take a resource id, such as DrawableLookup.getDrawable,
 * DrawableFilters.getDisabledResource or DrawableStack.badgedIcon. Every constant is a plain alias
 * of the R.drawable field with the same name. Adding an icon means adding its resource and a line
 * here. Removing a resource stops this class from compiling until its line is removed too. The
 * class holds no state and needs no setup.
 */
package app.landmarks;

/**
 * Drawable resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class DrawableIds {

    /**
     * Entries are sorted alphabetically by resource name across the whole list, from
     * app_action_add_24 to maps_online_preview_road. Insert new ones in that order so that a
     * duplicate shows up next to its twin.
     */
    public static final int app_action_add_24 = R.drawable.app_action_add_24;
    public static final int app_action_bookmark_24 = R.drawable.app_action_bookmark_24;
    public static final int app_action_browse_24 = R.drawable.app_action_browse_24;
    public static final int app_action_camera_24 = R.drawable.app_action_camera_24;
    public static final int app_action_clipboard_24 = R.drawable.app_action_clipboard_24;
    public static final int app_action_close_24 = R.drawable.app_action_close_24;
    public static final int app_action_color_24 = R.drawable.app_action_color_24;
    public static final int app_action_comment_24 = R.drawable.app_action_comment_24;
    public static final int app_action_contact_us_24 = R.drawable.app_action_contact_us_24;
    public static final int app_action_copy_24 = R.drawable.app_action_copy_24;
    public static final int app_action_create_24 = R.drawable.app_action_create_24;
    public static final int app_action_cut_24 = R.drawable.app_action_cut_24;
    public static final int app_action_delete_24 = R.drawable.app_action_delete_24;
    public static final int app_action_description_24 = R.drawable.app_action_description_24;
    public static final int app_action_details_view_24 = R.drawable.app_action_details_view_24;
    public static final int app_action_display_24 = R.drawable.app_action_display_24;
    public static final int app_action_dot_24 = R.drawable.app_action_dot_24;
    public static final int app_action_edit_24 = R.drawable.app_action_edit_24;
    public static final int app_action_expand_less_24 = R.drawable.app_action_expand_less_24;
    public static final int app_action_expand_more_24 = R.drawable.app_action_expand_more_24;
    public static final int app_action_export_24 = R.drawable.app_action_export_24;
    public static final int app_action_fullscreen_24 = R.drawable.app_action_fullscreen_24;
    public static final int app_action_help_online_24 = R.drawable.app_action_help_online_24;
    public static final int app_action_image_24 = R.drawable.app_action_image_24;
    public static final int app_action_import_24 = R.drawable.app_action_import_24;
    public static final int app_action_jump_to_24 = R.drawable.app_action_jump_to_24;
    public static final int app_action_keywords_24 = R.drawable.app_action_keywords_24;
    public static final int app_action_landmark_24 = R.drawable.app_action_landmark_24;
    /**
     * Each constant keeps the resource's name unchanged, suffix included, so searching for a
     * resource name finds its alias here. Rename the constant and the resource together.
     */
    public static final int app_action_landmarks_autorouting_24 = R.drawable.app_action_landmarks_autorouting_24;
    public static final int app_action_landmarks_browse_24 = R.drawable.app_action_landmarks_browse_24;
    public static final int app_action_landmarks_create_24 = R.drawable.app_action_landmarks_create_24;
    public static final int app_action_landmarks_target_24 = R.drawable.app_action_landmarks_target_24;
    public static final int app_action_line_style_24 = R.drawable.app_action_line_style_24;
    public static final int app_action_list_24 = R.drawable.app_action_list_24;
    public static final int app_action_location_current_24 = R.drawable.app_action_location_current_24;
    public static final int app_action_location_disabled_24 = R.drawable.app_action_location_disabled_24;
    public static final int app_action_location_gps_24 = R.drawable.app_action_location_gps_24;
    public static final int app_action_location_network_24 = R.drawable.app_action_location_network_24;
    public static final int app_action_map_24 = R.drawable.app_action_map_24;
    public static final int app_action_maps_add_as_layer_24 = R.drawable.app_action_maps_add_as_layer_24;
    public static final int app_action_maps_layers_24 = R.drawable.app_action_maps_layers_24;
    public static final int app_action_maps_remove_layer_24 = R.drawable.app_action_maps_remove_layer_24;
    public static final int app_action_menu_24 = R.drawable.app_action_menu_24;
    public static final int app_action_open_link_24 = R.drawable.app_action_open_link_24;
    public static final int app_action_rename_24 = R.drawable.app_action_rename_24;
    public static final int app_action_save_24 = R.drawable.app_action_save_24;
    public static final int app_action_search_24 = R.drawable.app_action_search_24;
    public static final int app_action_weight_24 = R.drawable.app_action_weight_24;
    public static final int app_complete_logo_272 = R.drawable.app_complete_logo_272;
    /**
     * The atk_ and core_ prefixes are part of the resource names themselves, and the constants
     * copy them as they stand.
     */
    public static final int atk_dialog_icon_error_24 = R.drawable.atk_dialog_icon_error_24;
    public static final int atk_dialog_icon_information_24 = R.drawable.atk_dialog_icon_information_24;
    public static final int atk_dialog_icon_warning_24 = R.drawable.atk_dialog_icon_warning_24;
    public static final int atk_toolkit_canvas_tile_error_16 = R.drawable.atk_toolkit_canvas_tile_error_16;
    public static final int atk_toolkit_canvas_tile_loading_16 = R.drawable.atk_toolkit_canvas_tile_loading_16;
    public static final int atk_toolkit_canvas_tile_waiting_16 = R.drawable.atk_toolkit_canvas_tile_waiting_16;
    /**
     * Not every name ends in a numeric suffix, as here and in maps_online_preview_road. The
     * constant follows the resource name either way.
     */
    public static final int atk_toolkit_color_hue = R.drawable.atk_toolkit_color_hue;
    public static final int atk_toolkit_explorer_cell_file_landmark_36 = R.drawable.atk_toolkit_explorer_cell_file_landmark_36;
    public static final int atk_toolkit_explorer_cell_file_map_36 = R.drawable.atk_toolkit_explorer_cell_file_map_36;
    public static final int atk_toolkit_explorer_cell_folder_36 = R.drawable.atk_toolkit_explorer_cell_folder_36;
    public static final int atk_toolkit_widget_ratio_off_24 = R.drawable.atk_toolkit_widget_ratio_off_24;
    public static final int atk_toolkit_widget_ratio_on_24 = R.drawable.atk_toolkit_widget_ratio_on_24;
    public static final int core_button_market_amazon_24 = R.drawable.core_button_market_amazon_24;
    public static final int core_button_market_googleplay_24 = R.drawable.core_button_market_googleplay_24;
    public static final int core_button_market_slideme_24 = R.drawable.core_button_market_slideme_24;
    public static final int core_explorer_cell_limited_overlay_36 = R.drawable.core_explorer_cell_limited_overlay_36;
    public static final int landmarks_mainmenu_icon_48 = R.drawable.landmarks_mainmenu_icon_48;
    public static final int maps_online_preview_road = R.drawable.maps_online_preview_road;

    /**
     * Being private, this constructor stops code outside the class from creating an instance. Only
     * the static constants are reached through it.
     */
    private DrawableIds() {
    }
}
