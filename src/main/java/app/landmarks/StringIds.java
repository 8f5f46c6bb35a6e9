/*
 * Holds int ids as public static final fields of one final class, grouped by feature prefix and
 * read by name from other code. Most fields have a constant initializer, which makes them
 * compile-time constants: javac copies their values into each class that reads them, such reads do
 * not trigger initialization of this class, and the fields can serve as switch case labels. The
 * remaining fields are declared blank and given their values in the static block at the end. Reads
 * of those fields go to this class at run time and run its static initialization first. Fields are
 * ordered by feature group and name rather than by value, so neighbours in the source can be far
 * apart in value.
 */
package app.landmarks;

/**
 * String resource ids.
 */
public final class StringIds {

    // Application
    public static final int application_language;
    /**
     * application_units holds 2131165184, one below application_language's 2131165185, even though
     * language is declared first. Language is a blank final filled in the static block, so a
     * switch elsewhere can use application_units as a case label but not application_language.
     */
    public static final int application_units = 2131165184;
    /**
     * The help pair holds 2131165395 and 2131165396, while the two support entries declared after
     * it hold the lower 2131165393 and 2131165394, so in this group the order of declarations is
     * not the order of values.
     */
    public static final int application_help_title = 2131165395;
    public static final int application_help_content = 2131165396;
    /**
     * The eula and disclaimer values, 2131165397 and 2131165398, lead directly into
     * core_loader_loading at 2131165399, which is declared much further down in the core group.
     */
    public static final int application_eula = 2131165397;
    public static final int application_disclaimer = 2131165398;
    public static final int application_support_thanks_for_using_1p = 2131165393;
    public static final int application_support_comment_on_play_store = 2131165394;

    // Metadata
    public static final int atk_metadata_access_key = 2131165702;
    /**
     * From access_key at 2131165702 to weight at 2131165776, the metadata ids rise by exactly one
     * per declaration, 75 values for 75 fields. Any field here therefore equals 2131165702 plus
     * its zero-based position in the list; address, the second entry, is 2131165703.
     */
    public static final int atk_metadata_address = 2131165703;
    public static final int atk_metadata_author = 2131165704;
    public static final int atk_metadata_charset = 2131165705;
    public static final int atk_metadata_color = 2131165706;
    public static final int atk_metadata_comment = 2131165707;
    public static final int atk_metadata_copyright = 2131165708;
    public static final int atk_metadata_creator = 2131165709;
    public static final int atk_metadata_date = 2131165710;
    public static final int atk_metadata_description = 2131165711;
    public static final int atk_metadata_description_none = 2131165712;
    public static final int atk_metadata_direction = 2131165713;
    public static final int atk_metadata_dyncolor = 2131165714;
    public static final int atk_metadata_email = 2131165715;
    public static final int atk_metadata_file_data = 2131165716;
    public static final int atk_metadata_file_path = 2131165717;
    public static final int atk_metadata_group = 2131165718;
    public static final int atk_metadata_icon = 2131165719;
    public static final int atk_metadata_id = 2131165720;
    public static final int atk_metadata_keywords = 2131165721;
    public static final int atk_metadata_location = 2131165722;
    public static final int atk_metadata_location_accuracy = 2131165723;
    public static final int atk_metadata_location_barometric_elevation = 2131165724;
    public static final int atk_metadata_location_bearing = 2131165725;
    public static final int atk_metadata_location_coordinates = 2131165726;
    public static final int atk_metadata_location_declination = 2131165727;
    public static final int atk_metadata_location_elevation = 2131165728;
    public static final int atk_metadata_location_heading = 2131165729;
    public static final int atk_metadata_location_longitude = 2131165730;
    public static final int atk_metadata_location_latitude = 2131165731;
    public static final int atk_metadata_location_satellites = 2131165732;
    public static final int atk_metadata_mapping_crs_geoid = 2131165733;
    public static final int atk_metadata_mapping_crs_projection = 2131165734;
    public static final int atk_metadata_mapping_scale = 2131165735;
    public static final int atk_metadata_name = 2131165736;
    public static final int atk_metadata_password = 2131165737;
    public static final int atk_metadata_phonenumber = 2131165738;
    public static final int atk_metadata_picture = 2131165739;
    public static final int atk_metadata_pictures = 2131165740;
    public static final int atk_metadata_place = 2131165741;
    public static final int atk_metadata_pressure = 2131165742;
    public static final int atk_metadata_pressure_sealevel = 2131165743;
    public static final int atk_metadata_size = 2131165744;
    public static final int atk_metadata_source = 2131165745;
    /**
     * The statistics entries run from statistics at 2131165746 to statistics_total at 2131165769,
     * 24 values for 24 declarations, the time entry included.
     */
    public static final int atk_metadata_statistics = 2131165746;
    public static final int atk_metadata_statistics_area = 2131165747;
    public static final int atk_metadata_statistics_calories = 2131165748;
    public static final int atk_metadata_statistics_distance = 2131165749;
    public static final int atk_metadata_statistics_distance_from_center = 2131165750;
    public static final int atk_metadata_statistics_elevations = 2131165751;
    public static final int atk_metadata_statistics_elevations_gain = 2131165752;
    public static final int atk_metadata_statistics_elevations_loss = 2131165753;
    public static final int atk_metadata_statistics_elevations_mean_inclines = 2131165754;
    public static final int atk_metadata_statistics_eta = 2131165755;
    public static final int atk_metadata_statistics_ete = 2131165756;
    public static final int atk_metadata_statistics_incline = 2131165757;
    public static final int atk_metadata_statistics_in_motion = 2131165758;
    public static final int atk_metadata_statistics_length = 2131165759;
    public static final int atk_metadata_statistics_min_max = 2131165760;
    public static final int atk_metadata_statistics_pace = 2131165761;
    public static final int atk_metadata_statistics_progress_done_so_far = 2131165762;
    public static final int atk_metadata_statistics_progress_remaining_on_path = 2131165763;
    public static final int atk_metadata_statistics_progress_remaining_to_1p = 2131165764;
    public static final int atk_metadata_statistics_speed = 2131165765;
    public static final int atk_metadata_statistics_speed_vertical = 2131165766;
    public static final int atk_metadata_statistics_stopped = 2131165767;
    /**
     * statistics_time has no initializer here; the static block gives it 2131165768, the value
     * between stopped (2131165767) and total (2131165769). Code in another class that reads it
     * loads the field at run time, which first runs this class's static initialization. It cannot
     * serve as a switch case label or an annotation element value.
     */
    public static final int atk_metadata_statistics_time;
    public static final int atk_metadata_statistics_total = 2131165769;
    public static final int atk_metadata_style = 2131165770;
    public static final int atk_metadata_temperature = 2131165771;
    public static final int atk_metadata_type = 2131165772;
    public static final int atk_metadata_url = 2131165773;
    public static final int atk_metadata_username = 2131165774;
    public static final int atk_metadata_version = 2131165775;
    public static final int atk_metadata_weight = 2131165776;

    // Background service
    public static final int background_service_killed_s = 2131165587;
    /**
     * The three background service ids, 2131165587 to 2131165589, follow directly after
     * tracker_settings_warn at 2131165586, even though the tracker group is declared last in the
     * class.
     */
    public static final int background_service_request_disable_brand_optimizations_1p_s = 2131165588;
    public static final int background_service_request_ignore_battery_optimizations_1p_s = 2131165589;

    // Barometer calibrate
    public static final int barometer_calibrate_title = 2131165568;
    /**
     * The barometer entries run from calibrate_title at 2131165568 to forecast_bad at 2131165575,
     * and tracker_state_desc_connecting continues the sequence at 2131165576.
     */
    public static final int barometer_calibrate_text = 2131165569;
    public static final int barometer_calibrate_current_2p = 2131165570;
    public static final int barometer_calibrate_elevation = 2131165571;
    public static final int barometer_forecast_1p = 2131165572;
    public static final int barometer_forecast_good = 2131165573;
    public static final int barometer_forecast_variable = 2131165574;
    public static final int barometer_forecast_bad = 2131165575;

    // Core
    public static final int core_button_about = 2131165227;
    /**
     * The core_button values start with about at 2131165227 and rise by one in name order down to
     * zoom at 2131165292. The exception is deselect, which takes the skipped 2131165288.
     */
    public static final int core_button_activate = 2131165228;
    public static final int core_button_all = 2131165229;
    public static final int core_button_browse = 2131165230;
    public static final int core_button_cancel = 2131165231;
    public static final int core_button_clipboard = 2131165232;
    public static final int core_button_close = 2131165233;
    public static final int core_button_contact_us = 2131165234;
    public static final int core_button_copy = 2131165235;
    public static final int core_button_create = 2131165236;
    public static final int core_button_cut = 2131165237;
    public static final int core_button_delete = 2131165238;
    /**
     * deselect's 2131165288 is the value skipped between undisplay_all_other (2131165287) and
     * update (2131165289); its place beside delete and details is alphabetical only.
     */
    public static final int core_button_deselect = 2131165288;
    public static final int core_button_details = 2131165239;
    public static final int core_button_disable = 2131165240;
    public static final int core_button_display = 2131165241;
    public static final int core_button_edit = 2131165242;
    public static final int core_button_edit_color = 2131165243;
    public static final int core_button_edit_details = 2131165244;
    public static final int core_button_empty = 2131165245;
    public static final int core_button_enter_coupon = 2131165246;
    public static final int core_button_exit = 2131165247;
    public static final int core_button_export_as = 2131165248;
    public static final int core_button_filter = 2131165249;
    public static final int core_button_fullscreen = 2131165250;
    public static final int core_button_gallery = 2131165251;
    public static final int core_button_group = 2131165252;
    public static final int core_button_hide = 2131165253;
    public static final int core_button_import = 2131165254;
    public static final int core_button_insert_here = 2131165255;
    public static final int core_button_install = 2131165256;
    public static final int core_button_jump_to = 2131165257;
    public static final int core_button_more = 2131165258;
    public static final int core_button_move_bottom = 2131165259;
    public static final int core_button_move_down = 2131165260;
    public static final int core_button_move_top = 2131165261;
    public static final int core_button_move_up = 2131165262;
    public static final int core_button_no = 2131165263;
    public static final int core_button_none = 2131165264;
    /**
     * A class that reads core_button_ok gets 2131165265 copied into its own bytecode at compile
     * time. If the value here changes and that reader is not recompiled, it keeps 2131165265. A
     * read of a static-block field such as core_toolkit_error_unknown instead fetches the current
     * value from this class at run time.
     */
    public static final int core_button_ok = 2131165265;
    public static final int core_button_online_help = 2131165266;
    public static final int core_button_open = 2131165267;
    public static final int core_button_open_url = 2131165268;
    public static final int core_button_open_with = 2131165269;
    public static final int core_button_paste = 2131165270;
    public static final int core_button_purchase = 2131165271;
    public static final int core_button_refresh = 2131165272;
    public static final int core_button_rename = 2131165273;
    public static final int core_button_report_errors = 2131165274;
    public static final int core_button_reset = 2131165275;
    public static final int core_button_resume = 2131165276;
    public static final int core_button_save = 2131165277;
    public static final int core_button_save_as_favorite = 2131165278;
    public static final int core_button_search = 2131165279;
    public static final int core_button_select = 2131165280;
    public static final int core_button_settings = 2131165281;
    public static final int core_button_share = 2131165282;
    public static final int core_button_start = 2131165283;
    public static final int core_button_start_new = 2131165284;
    public static final int core_button_stop = 2131165285;
    public static final int core_button_undisplay = 2131165286;
    public static final int core_button_undisplay_all_other = 2131165287;
    public static final int core_button_update = 2131165289;
    public static final int core_button_whats_new = 2131165290;
    public static final int core_button_yes = 2131165291;
    public static final int core_button_zoom = 2131165292;
    /**
     * leave_comment, support_forum and terms_of_use (2131165293 to 2131165295) come after zoom in
     * value order, not in alphabetical place among the other buttons.
     */
    public static final int core_button_leave_comment = 2131165293;
    public static final int core_button_support_forum = 2131165294;
    public static final int core_button_terms_of_use = 2131165295;
    /**
     * The four online tile ids, 2131165779 to 2131165782, follow core_toolkit_error_intent_compat
     * at 2131165778 and come before core_button_open_with_external at 2131165783.
     */
    public static final int core_canvas_online_tile_queuing = 2131165779;
    public static final int core_canvas_online_tile_connecting = 2131165780;
    public static final int core_canvas_online_tile_not_available = 2131165781;
    public static final int core_canvas_online_tile_local_storage_only = 2131165782;
    /**
     * The two create-dialog field ids hold 2131165363 and 2131165364, directly above the toolkit
     * question ids, which end at 2131165362.
     */
    public static final int core_create_dialog_field_required = 2131165363;
    public static final int core_create_dialog_field_optional = 2131165364;
    /**
     * Of the four explorer address ids (2131165365 to 2131165368), only sdcard and storage are
     * blank finals set in the static block. A switch on an address id can name device and
     * downloads as case labels, but sdcard and storage need an if comparison.
     */
    public static final int core_explorer_address_device = 2131165365;
    public static final int core_explorer_address_sdcard;
    public static final int core_explorer_address_storage;
    public static final int core_explorer_address_downloads = 2131165368;
    public static final int core_explorer_cell_empty = 2131165369;
    public static final int core_explorer_file_doesnt_exist = 2131165370;
    /**
     * After the address ids, the explorer entries span 2131165369 to 2131165392. scanning_1p
     * (2131165371) and the favorite pair (2131165374, 2131165375) are declared near the end of the
     * group, so they fill the gaps visible in this part of the list.
     */
    public static final int core_explorer_folder_create_desc = 2131165372;
    public static final int core_explorer_folder_permission_s = 2131165373;
    public static final int core_explorer_item_delete_success_s = 2131165376;
    public static final int core_explorer_item_move_success_s = 2131165377;
    public static final int core_explorer_item_rename_success_s = 2131165378;
    public static final int core_explorer_item_copy_success_s = 2131165379;
    public static final int core_explorer_context_group_sort_title = 2131165380;
    public static final int core_explorer_context_group_multiselect = 2131165381;
    public static final int core_explorer_category_files = 2131165382;
    public static final int core_explorer_category_files_typed_1p = 2131165383;
    public static final int core_explorer_category_folders = 2131165384;
    public static final int core_explorer_category_importables = 2131165385;
    /**
     * The name entries take 2131165386 to 2131165388. The four nb_ entries, 2131165389 to
     * 2131165392, come in pairs whose names differ only by the extra s on folders or files, and
     * the name with the s is one value higher.
     */
    public static final int core_explorer_name_file = 2131165386;
    public static final int core_explorer_name_file_typed_1p = 2131165387;
    public static final int core_explorer_name_folder = 2131165388;
    public static final int core_explorer_nb_folder_1p = 2131165389;
    public static final int core_explorer_nb_folders_1p = 2131165390;
    public static final int core_explorer_nb_file_1p = 2131165391;
    public static final int core_explorer_nb_files_1p = 2131165392;
    public static final int core_explorer_favorite_items = 2131165374;
    public static final int core_explorer_favorite_item = 2131165375;
    public static final int core_explorer_scanning_1p = 2131165371;
    /**
     * The three features ids take 2131165407 to 2131165409, and core_custom_submenu_item, declared
     * under the submenu heading, continues at 2131165410.
     */
    public static final int core_features_get_more = 2131165407;
    public static final int core_features_manage = 2131165408;
    public static final int core_features_add_support_1p = 2131165409;
    public static final int core_loader_loading = 2131165399;
    public static final int core_loader_restoring = 2131165400;
    /**
     * The locker ids are declared next, then unlock, but their values run the other way: unlock_s
     * is 2131165405 and next_s is 2131165406.
     */
    public static final int core_locker_next_s = 2131165406;
    public static final int core_locker_unlock_s = 2131165405;
    /**
     * The workspace pair holds 2131165403 and 2131165404, directly below the locker values.
     */
    public static final int core_workspace_switch = 2131165403;
    public static final int core_workspace_default = 2131165404;
    /**
     * canvas_feature_disabled carries no core_ prefix, yet its value 2131165401 falls between
     * core_loader_restoring (2131165400) and core_toolkit_error_report_message_1p (2131165402).
     */
    public static final int canvas_feature_disabled = 2131165401;
    /**
     * The toolkit error entries ending in _s span 2131165344 to 2131165356, from error_occured_s
     * up to service_unavailable_s.
     */
    public static final int core_toolkit_error_occured_s = 2131165344;
    public static final int core_toolkit_error_data_corrupted_s = 2131165345;
    public static final int core_toolkit_error_action_failed_s_1p = 2131165346;
    public static final int core_toolkit_error_coupon_invalid_s = 2131165347;
    public static final int core_toolkit_error_out_of_memory_s = 2131165348;
    public static final int core_toolkit_error_storage_s = 2131165349;
    public static final int core_toolkit_error_storage_configure_s = 2131165350;
    public static final int core_toolkit_error_limited_features_s = 2131165351;
    public static final int core_toolkit_error_write_no_space_left_s = 2131165352;
    public static final int core_toolkit_error_write_no_grants_s = 2131165353;
    /**
     * intent_input_s (2131165355) is declared before permission_s (2131165354), the only break in
     * value order among the _s error entries around it.
     */
    public static final int core_toolkit_error_intent_input_s = 2131165355;
    public static final int core_toolkit_error_permission_s = 2131165354;
    public static final int core_toolkit_error_service_unavailable_s = 2131165356;
    /**
     * error_intent and error_intent_compat hold 2131165777 and 2131165778, far above the other
     * toolkit errors, directly after atk_metadata_weight at 2131165776.
     */
    public static final int core_toolkit_error_intent = 2131165777;
    public static final int core_toolkit_error_intent_compat = 2131165778;
    public static final int core_toolkit_error_report_message_1p = 2131165402;
    /**
     * The message and question ids fill 2131165357 to 2131165362, but the questions are declared
     * in the order 2131165362, 2131165359, 2131165361, 2131165360.
     */
    public static final int core_toolkit_message_restart_application_s = 2131165357;
    public static final int core_toolkit_message_item_saved_s = 2131165358;
    public static final int core_toolkit_question_replace_existing_item_s = 2131165362;
    public static final int core_toolkit_question_are_you_sure_s = 2131165359;
    public static final int core_toolkit_question_file_already_imported_s = 2131165361;
    public static final int core_toolkit_question_confirm_exit_s = 2131165360;
    /**
     * The plain toolkit status ids run from loading at 2131165336 to error at 2131165340. The next
     * three values, 2131165341 to 2131165343, go to the blank finals declared after error.
     */
    public static final int core_toolkit_loading = 2131165336;
    public static final int core_toolkit_please_wait = 2131165337;
    public static final int core_toolkit_success = 2131165338;
    public static final int core_toolkit_aborted = 2131165339;
    public static final int core_toolkit_error = 2131165340;
    /**
     * unknown, no_network and network are declared in that order but receive 2131165343,
     * 2131165341 and 2131165342 in the static block. Reading any of them from another class runs
     * this class's initialization first and yields the value set there.
     */
    public static final int core_toolkit_error_unknown;
    public static final int core_toolkit_error_no_network;
    public static final int core_toolkit_error_network;
    /**
     * core_utils_default holds 2131165331, one above core_utils_units_cardinals_abbrev's
     * 2131165330 from the static block, and core_toolkit_share_location_1p continues at
     * 2131165332.
     */
    public static final int core_utils_default = 2131165331;
    /**
     * all_1p and selected_1p are blank finals given 2131165301 and 2131165302, the two values
     * between opacity_1p (2131165300) and size_very_small (2131165303).
     */
    public static final int core_utils_all_1p;
    public static final int core_utils_selected_1p;
    /**
     * item, items, error and errors take 2131165296 to 2131165299 in declaration order, directly
     * after core_button_terms_of_use at 2131165295.
     */
    public static final int core_utils_item_1p = 2131165296;
    public static final int core_utils_items_1p = 2131165297;
    public static final int core_utils_error_1p = 2131165298;
    public static final int core_utils_errors_1p = 2131165299;
    public static final int core_utils_opacity_1p = 2131165300;
    /**
     * The five size entries take 2131165303 to 2131165307, from very_small to very_large, and the
     * two full unit names continue at 2131165308 and 2131165309.
     */
    public static final int core_utils_size_very_small = 2131165303;
    public static final int core_utils_size_small = 2131165304;
    public static final int core_utils_size_medium = 2131165305;
    public static final int core_utils_size_large = 2131165306;
    public static final int core_utils_size_very_large = 2131165307;
    public static final int core_utils_units_distance_meter = 2131165308;
    public static final int core_utils_units_angle_degree = 2131165309;
    /**
     * These 21 unit abbreviations have no initializer. The static block gives them 2131165310 to
     * 2131165330, rising by one in the order they are declared here, from time_hour_abbrev to
     * cardinals_abbrev, even though the block assigns them sorted by name.
     */
    public static final int core_utils_units_time_hour_abbrev;
    public static final int core_utils_units_time_minute_abbrev;
    public static final int core_utils_units_time_second_abbrev;
    public static final int core_utils_units_distance_meter_abbrev;
    public static final int core_utils_units_distance_kilometer_abbrev;
    public static final int core_utils_units_distance_foot_abbrev;
    public static final int core_utils_units_distance_yard_abbrev;
    public static final int core_utils_units_distance_mile_abbrev;
    public static final int core_utils_units_distance_nautical_mile_abbrev;
    public static final int core_utils_units_speed_kmh_abbrev;
    public static final int core_utils_units_speed_mph_abbrev;
    public static final int core_utils_units_speed_knot_abbrev;
    public static final int core_utils_units_area_hectare_abbrev;
    public static final int core_utils_units_area_acre_abbrev;
    public static final int core_utils_units_pressure_hpa_abbrev;
    public static final int core_utils_units_pressure_mmhg_abbrev;
    public static final int core_utils_units_pressure_inhg_abbrev;
    public static final int core_utils_units_weigth_kg_abbrev;
    public static final int core_utils_units_weigth_lbs_abbrev;
    public static final int core_utils_units_energy_kcal_abbrev;
    public static final int core_utils_units_cardinals_abbrev;
    /**
     * The four share-location ids take 2131165332 to 2131165335, ending just below
     * core_toolkit_loading at 2131165336.
     */
    public static final int core_toolkit_share_location_1p = 2131165332;
    public static final int core_toolkit_share_location_named_2p = 2131165333;
    public static final int core_toolkit_share_location_received = 2131165334;
    public static final int core_toolkit_share_location_list_empty = 2131165335;


    // Submenu
    public static final int core_submenu_title_display = 2131165186;
    /**
     * The submenu titles and toggles take 2131165186 to 2131165195 in declaration order, starting
     * with title_display at 2131165186, one above application_language.
     */
    public static final int core_submenu_title_options = 2131165187;
    public static final int core_submenu_hide_menu = 2131165188;
    public static final int core_submenu_lock_screen = 2131165189;
    public static final int core_submenu_print_map = 2131165190;
    public static final int core_submenu_screen_center_coordinates = 2131165191;
    public static final int core_submenu_display_grid = 2131165192;
    public static final int core_submenu_display_secondary_grid = 2131165193;
    public static final int core_submenu_display_radius_ruler = 2131165194;
    public static final int core_submenu_night_mode = 2131165195;
    /**
     * core_custom_submenu_item sits under the submenu heading but holds 2131165410, right after
     * core_features_add_support_1p (2131165409), not next to the other submenu values.
     */
    public static final int core_custom_submenu_item = 2131165410;

    // Details
    public static final int core_details_no_information = 2131165700;
    /**
     * The two details ids take 2131165700 and 2131165701, bridging
     * settings_display_location_import_not_supported_1p (2131165699) and atk_metadata_access_key
     * (2131165702).
     */
    public static final int core_details_category_metadata = 2131165701;
    /**
     * category_geocaching holds 2131165880, between landmarks_sym_group_worship (2131165879) and
     * landmarks_features_import_description_1p (2131165881).
     */
    public static final int core_details_category_geocaching = 2131165880;


    /**
     * Of the four open_with variants, external is declared last but holds the lowest value,
     * 2131165783. Direction, navigation and street_view follow at 2131165784 to 2131165786, and
     * the routing methods continue at 2131165787.
     */
    public static final int core_button_open_with_direction = 2131165784;
    public static final int core_button_open_with_navigation = 2131165785;
    public static final int core_button_open_with_street_view = 2131165786;
    public static final int core_button_open_with_external = 2131165783;

    // Graphics
    public static final int core_graphics_axis_none_desc = 2131165798;
    /**
     * The graphics ids span 2131165791 to 2131165807, directly after the routing methods. Within
     * the group, altitude_baro_desc (2131165800) is declared before altitude_geoid_desc
     * (2131165799), and title_x (2131165797) before title_y (2131165796).
     */
    public static final int core_graphics_axis_altitude_baro_desc = 2131165800;
    public static final int core_graphics_axis_altitude_geoid_desc = 2131165799;
    public static final int core_graphics_axis_altitude_diff_title = 2131165801;
    public static final int core_graphics_axis_altitude_diff_desc = 2131165802;
    public static final int core_graphics_axis_speed_desc = 2131165803;
    public static final int core_graphics_axis_incline_desc = 2131165804;
    public static final int core_graphics_axis_pressure_raw_desc = 2131165805;
    public static final int core_graphics_axis_pressure_sl_desc = 2131165806;
    public static final int core_graphics_axis_accuracy_desc = 2131165807;
    /**
     * The three category ids are declared events, profile, waypoints but hold 2131165792,
     * 2131165791 and 2131165793.
     */
    public static final int core_graphics_category_events = 2131165792;
    public static final int core_graphics_category_profile = 2131165791;
    public static final int core_graphics_category_waypoints = 2131165793;
    public static final int core_graphics_not_enough_data = 2131165794;
    public static final int core_graphics_title_x = 2131165797;
    public static final int core_graphics_title_y = 2131165796;
    public static final int core_graphics_touch_profile = 2131165795;


    // Onboard
    public static final int maps_onboard_import_folder_name = 2131165447;

    // Routing
    public static final int core_routing_method_driving = 2131165787;
    /**
     * The routing methods run from driving at 2131165787 to transit at 2131165790, in declaration
     * order.
     */
    public static final int core_routing_method_walking = 2131165788;
    public static final int core_routing_method_cycling = 2131165789;
    public static final int core_routing_method_transit = 2131165790;

    // Geolocation
    public static final int geolocation_info_high_accuracy_disable_s = 2131165540;
    /**
     * The geolocation entries are listed by name, not value. Apart from the submenu entries, which
     * sit between 2131165214 and 2131165221, their values span 2131165534 to 2131165560.
     */
    public static final int geolocation_rate_economy_desc = 2131165560;
    /**
     * In each rate and source pair that has both a _title and a _desc, the _title value is one
     * below the _desc value; gps_title is 2131165546 and gps_desc 2131165547, though sorting by
     * name puts _desc first.
     */
    public static final int geolocation_rate_economy_title = 2131165559;
    public static final int geolocation_rate_medium_desc = 2131165558;
    public static final int geolocation_rate_medium_title = 2131165557;
    public static final int geolocation_rate_precise_desc = 2131165556;
    public static final int geolocation_rate_precise_title = 2131165555;
    /**
     * rate_title (2131165552), rate_second (2131165553) and rate_seconds_1p (2131165554) come
     * before the precise, medium and economy pairs at 2131165555 to 2131165560. Economy, listed
     * first here, therefore holds the highest rate values.
     */
    public static final int geolocation_rate_second = 2131165553;
    public static final int geolocation_rate_seconds_1p = 2131165554;
    public static final int geolocation_rate_title = 2131165552;
    /**
     * satellite_abbrev (2131165538), status_fix_1p (2131165539), info_high_accuracy_disable_s
     * (2131165540) and source_title (2131165541) are consecutive values, though spread across this
     * sorted list.
     */
    public static final int geolocation_satellite_abbrev = 2131165538;
    public static final int geolocation_source_auto_desc = 2131165545;
    public static final int geolocation_source_auto_title = 2131165544;
    public static final int geolocation_source_disabled = 2131165542;
    public static final int geolocation_source_gps_desc = 2131165547;
    public static final int geolocation_source_gps_title = 2131165546;
    public static final int geolocation_source_network_desc = 2131165549;
    public static final int geolocation_source_network_title = 2131165548;
    public static final int geolocation_source_none_desc = 2131165543;
    public static final int geolocation_source_passive_desc = 2131165551;
    public static final int geolocation_source_passive_title = 2131165550;
    public static final int geolocation_source_title = 2131165541;
    /**
     * The four state ids hold waiting_location 2131165534, listening_to 2131165535,
     * source_disabled 2131165536 and not_active 2131165537, so their value order differs from the
     * name order used here.
     */
    public static final int geolocation_state_listening_to_1p = 2131165535;
    public static final int geolocation_state_not_active = 2131165537;
    public static final int geolocation_state_source_disabled_1p = 2131165536;
    public static final int geolocation_state_waiting_location_1p = 2131165534;
    public static final int geolocation_status_fix_1p = 2131165539;
    /**
     * The geolocation submenu ids run from title (2131165214) through dashboard, geolocation,
     * tracker, barometer, rotate and display_information to tracker_information (2131165221).
     */
    public static final int geolocation_submenu_barometer = 2131165218;
    public static final int geolocation_submenu_dashboard = 2131165215;
    public static final int geolocation_submenu_display_information = 2131165220;
    public static final int geolocation_submenu_geolocation = 2131165216;
    public static final int geolocation_submenu_rotate = 2131165219;
    public static final int geolocation_submenu_title = 2131165214;
    public static final int geolocation_submenu_tracker = 2131165217;
    public static final int geolocation_submenu_tracker_information = 2131165221;

    // Landmarks
    public static final int landmarks_context_menu_auto_target = 2131165481;
    /**
     * The landmarks context menu ids take 2131165481 to 2131165488 in declaration order, starting
     * with auto_target, and create_waypoint_desc continues at 2131165489.
     */
    public static final int landmarks_context_menu_edit_points = 2131165482;
    public static final int landmarks_context_menu_edit_profile = 2131165483;
    public static final int landmarks_context_menu_profile = 2131165484;
    public static final int landmarks_context_menu_split_here = 2131165485;
    public static final int landmarks_context_menu_split_points = 2131165486;
    public static final int landmarks_context_menu_target_remove = 2131165487;
    public static final int landmarks_context_menu_target_set = 2131165488;
    /**
     * control_time_bulk_start holds 2131165518, just after landmarks_proximity_alerts_repeat
     * (2131165517) and before folder_name_my_landmarks (2131165519).
     */
    public static final int landmarks_control_time_bulk_start = 2131165518;
    /**
     * The create entries fill 2131165489 to 2131165510 in an order unlike their names. The
     * waypoint, picture, set, route, area, path, file and proximity descs take 2131165489 to
     * 2131165496. After them come the measure, slope and autorouting pairs, quick_waypoint, the
     * dialog tools category and the side entries.
     */
    public static final int landmarks_create_area_desc = 2131165493;
    public static final int landmarks_create_autorouting_desc = 2131165502;
    public static final int landmarks_create_autorouting_title = 2131165501;
    public static final int landmarks_create_dialog_category_tools = 2131165504;
    public static final int landmarks_create_file_desc = 2131165495;
    /**
     * As in geolocation, each measure, slope and autorouting _title is one below its _desc;
     * measure holds 2131165497 and 2131165498.
     */
    public static final int landmarks_create_measure_desc = 2131165498;
    public static final int landmarks_create_measure_title = 2131165497;
    public static final int landmarks_create_path_desc = 2131165494;
    public static final int landmarks_create_picture_desc = 2131165490;
    public static final int landmarks_create_proximity_desc = 2131165496;
    public static final int landmarks_create_quick_waypoint = 2131165503;
    public static final int landmarks_create_route_desc = 2131165492;
    public static final int landmarks_create_set_desc = 2131165491;
    /**
     * The side entries hold title 2131165505, add 2131165506, new_segment 2131165507, draw
     * 2131165508, save 2131165509 and move_to_center 2131165510, and landmarks_follow_path
     * continues at 2131165511.
     */
    public static final int landmarks_create_side_add = 2131165506;
    public static final int landmarks_create_side_draw = 2131165508;
    public static final int landmarks_create_side_move_to_center = 2131165510;
    public static final int landmarks_create_side_new_segment = 2131165507;
    public static final int landmarks_create_side_save = 2131165509;
    public static final int landmarks_create_side_title = 2131165505;
    public static final int landmarks_create_slope_desc = 2131165500;
    public static final int landmarks_create_slope_title = 2131165499;
    public static final int landmarks_create_waypoint_desc = 2131165489;
    /**
     * The two no_data ids, time at 2131165864 and elevation at 2131165865, come right after the
     * statistics settings, which end at 2131165863.
     */
    public static final int landmarks_details_no_data_elevation = 2131165865;
    public static final int landmarks_details_no_data_time = 2131165864;
    /**
     * The event ids take 2131165851 to 2131165857 in the order events, break, max_speed,
     * min_elevation, max_elevation, start, end.
     */
    public static final int landmarks_details_statistics_events = 2131165851;
    public static final int landmarks_details_statistics_events_break_1p = 2131165852;
    public static final int landmarks_details_statistics_events_end_1p = 2131165857;
    public static final int landmarks_details_statistics_events_max_elevation_1p = 2131165855;
    public static final int landmarks_details_statistics_events_max_speed_1p = 2131165853;
    public static final int landmarks_details_statistics_events_min_elevation_1p = 2131165854;
    public static final int landmarks_details_statistics_events_start_1p = 2131165856;
    /**
     * The moving speed ids run from moving_speeds at 2131165845 through flat, increase, decrease
     * and up to down at 2131165850, directly after the explorer load error pair, which ends at
     * 2131165844.
     */
    public static final int landmarks_details_statistics_moving_speeds = 2131165845;
    public static final int landmarks_details_statistics_moving_speeds_decrease = 2131165848;
    public static final int landmarks_details_statistics_moving_speeds_down = 2131165850;
    public static final int landmarks_details_statistics_moving_speeds_flat = 2131165846;
    public static final int landmarks_details_statistics_moving_speeds_increase = 2131165847;
    public static final int landmarks_details_statistics_moving_speeds_up = 2131165849;
    /**
     * The statistics settings hold noise_reduction (2131165858), its medium and high levels
     * (2131165859, 2131165860), then moving_threshold, min_break_time and include_inter_segments
     * up to 2131165863.
     */
    public static final int landmarks_details_statistics_settings_include_inter_segments = 2131165863;
    public static final int landmarks_details_statistics_settings_min_break_time = 2131165862;
    public static final int landmarks_details_statistics_settings_moving_threshold = 2131165861;
    public static final int landmarks_details_statistics_settings_noise_reduction = 2131165858;
    public static final int landmarks_details_statistics_settings_noise_reduction_high = 2131165860;
    public static final int landmarks_details_statistics_settings_noise_reduction_medium = 2131165859;
    /**
     * The explorer categories (2131165451 to 2131165460), names (2131165461 to 2131165474) and
     * cells (2131165475 to 2131165480) each keep declaration order and together fill 2131165451 to
     * 2131165480. By value the names come before the cells, although the cells are declared first.
     */
    public static final int landmarks_explorer_category_areas = 2131165451;
    public static final int landmarks_explorer_category_files = 2131165452;
    public static final int landmarks_explorer_category_locations = 2131165453;
    public static final int landmarks_explorer_category_paths = 2131165454;
    public static final int landmarks_explorer_category_proximities = 2131165455;
    public static final int landmarks_explorer_category_routes = 2131165456;
    public static final int landmarks_explorer_category_segments = 2131165457;
    public static final int landmarks_explorer_category_sets = 2131165458;
    public static final int landmarks_explorer_category_tracks = 2131165459;
    public static final int landmarks_explorer_category_waypoints = 2131165460;
    public static final int landmarks_explorer_cell_location_1p = 2131165475;
    public static final int landmarks_explorer_cell_locations_1p = 2131165476;
    public static final int landmarks_explorer_cell_segment_1p = 2131165477;
    public static final int landmarks_explorer_cell_segments_1p = 2131165478;
    public static final int landmarks_explorer_cell_waypoint_1p = 2131165479;
    public static final int landmarks_explorer_cell_waypoints_1p = 2131165480;
    /**
     * The load error pair holds 2131165843 and 2131165844, just above maps_community_type_topo at
     * 2131165842 and just below the moving speed ids.
     */
    public static final int landmarks_explorer_dialog_load_error_corrupt = 2131165843;
    public static final int landmarks_explorer_dialog_load_error_memory = 2131165844;
    public static final int landmarks_explorer_name_area = 2131165461;
    public static final int landmarks_explorer_name_file = 2131165462;
    public static final int landmarks_explorer_name_landmark = 2131165463;
    public static final int landmarks_explorer_name_location = 2131165464;
    public static final int landmarks_explorer_name_path = 2131165465;
    public static final int landmarks_explorer_name_picture = 2131165466;
    public static final int landmarks_explorer_name_proximity = 2131165467;
    public static final int landmarks_explorer_name_route = 2131165468;
    public static final int landmarks_explorer_name_segment = 2131165469;
    public static final int landmarks_explorer_name_set = 2131165470;
    public static final int landmarks_explorer_name_slope = 2131165471;
    public static final int landmarks_explorer_name_target = 2131165472;
    public static final int landmarks_explorer_name_track = 2131165473;
    public static final int landmarks_explorer_name_waypoint = 2131165474;
    /**
     * export_description_1p is declared first but holds 2131165882, while import_description_1p
     * holds 2131165881. The import options (2131165883, 2131165884) and the xsv entries follow.
     */
    public static final int landmarks_features_export_description_1p = 2131165882;
    public static final int landmarks_features_import_description_1p = 2131165881;
    public static final int landmarks_folder_name_my_landmarks = 2131165519;
    public static final int landmarks_follow_path = 2131165511;
    public static final int landmarks_follow_path_option_distance_1p = 2131165514;
    public static final int landmarks_follow_path_option_dont_warn_me = 2131165516;
    public static final int landmarks_follow_path_option_loop = 2131165513;
    public static final int landmarks_follow_path_option_reverse = 2131165512;
    public static final int landmarks_follow_path_option_warn_me_1p = 2131165515;
    public static final int landmarks_import_options_download_external_content = 2131165883;
    public static final int landmarks_import_options_fix_gps_week_rollout = 2131165884;
    /**
     * The xsv entries take separator 2131165885, assign 2131165886 and first_row_headers
     * 2131165887, and landmarks_ldks_provider_title continues at 2131165888.
     */
    public static final int landmarks_import_xsv_assign = 2131165886;
    public static final int landmarks_import_xsv_first_row_headers = 2131165887;
    public static final int landmarks_import_xsv_separator = 2131165885;
    /**
     * Between them, the 53 ldks ids declared from here to verify_email_pin_sent cover every value
     * from 2131165888 to 2131165940, though they are sorted by name. provider_title holds the
     * lowest and details_line_visibility_public the highest.
     */
    public static final int landmarks_ldks_button_verify = 2131165898;
    public static final int landmarks_ldks_context_menu_account = 2131165912;
    public static final int landmarks_ldks_context_menu_connect = 2131165913;
    public static final int landmarks_ldks_context_menu_disconnect = 2131165914;
    public static final int landmarks_ldks_context_menu_log_off = 2131165911;
    public static final int landmarks_ldks_context_menu_refresh_area = 2131165916;
    public static final int landmarks_ldks_context_menu_refresh_folder = 2131165915;
    public static final int landmarks_ldks_create_folder_hidden_desc = 2131165929;
    public static final int landmarks_ldks_create_folder_hidden_title = 2131165928;
    public static final int landmarks_ldks_create_friend_desc = 2131165931;
    public static final int landmarks_ldks_create_friend_title = 2131165930;
    public static final int landmarks_ldks_create_public_waypoint_desc = 2131165933;
    public static final int landmarks_ldks_create_public_waypoint_disclaimer_check = 2131165934;
    public static final int landmarks_ldks_create_public_waypoint_disclaimer_correct = 2131165936;
    public static final int landmarks_ldks_create_public_waypoint_disclaimer_personal = 2131165935;
    public static final int landmarks_ldks_create_public_waypoint_title = 2131165932;
    public static final int landmarks_ldks_details_line_visibility = 2131165937;
    public static final int landmarks_ldks_details_line_visibility_hidden = 2131165939;
    public static final int landmarks_ldks_details_line_visibility_private = 2131165938;
    public static final int landmarks_ldks_details_line_visibility_public = 2131165940;
    public static final int landmarks_ldks_dialog_modify_failed = 2131165906;
    public static final int landmarks_ldks_dialog_wrong_version = 2131165907;
    public static final int landmarks_ldks_explorer_category_friends = 2131165919;
    public static final int landmarks_ldks_explorer_category_hidden_folders = 2131165917;
    public static final int landmarks_ldks_explorer_category_public_waypoints = 2131165920;
    public static final int landmarks_ldks_explorer_category_users = 2131165918;
    public static final int landmarks_ldks_explorer_header_pendings_1p = 2131165910;
    public static final int landmarks_ldks_explorer_header_title_offline = 2131165908;
    public static final int landmarks_ldks_explorer_header_up_to_date = 2131165909;
    /**
     * Each ldks explorer name _title is one below its _desc: my_landmarks is 2131165922 and
     * 2131165923, public_landmarks 2131165924 and 2131165925, my_friends 2131165926 and
     * 2131165927.
     */
    public static final int landmarks_ldks_explorer_name_my_friends_desc = 2131165927;
    public static final int landmarks_ldks_explorer_name_my_friends_title = 2131165926;
    public static final int landmarks_ldks_explorer_name_my_landmarks_desc = 2131165923;
    public static final int landmarks_ldks_explorer_name_my_landmarks_title = 2131165922;
    public static final int landmarks_ldks_explorer_name_public_landmarks_desc = 2131165925;
    public static final int landmarks_ldks_explorer_name_public_landmarks_title = 2131165924;
    public static final int landmarks_ldks_explorer_name_user = 2131165921;
    public static final int landmarks_ldks_provider_title = 2131165888;
    public static final int landmarks_ldks_provider_unavailable = 2131165889;
    public static final int landmarks_ldks_signin_button = 2131165891;
    public static final int landmarks_ldks_signin_desc = 2131165890;
    public static final int landmarks_ldks_signin_failed = 2131165894;
    public static final int landmarks_ldks_signin_password_desc = 2131165893;
    public static final int landmarks_ldks_signin_username_desc = 2131165892;
    public static final int landmarks_ldks_signup_button = 2131165896;
    public static final int landmarks_ldks_signup_desc = 2131165895;
    public static final int landmarks_ldks_signup_entry_exists_1p = 2131165897;
    public static final int landmarks_ldks_toast_connection_failed = 2131165902;
    public static final int landmarks_ldks_toast_modify_success = 2131165903;
    public static final int landmarks_ldks_toast_update_success_1p = 2131165905;
    public static final int landmarks_ldks_toast_update_tiles_1p = 2131165904;
    public static final int landmarks_ldks_verification_not_matching = 2131165899;
    public static final int landmarks_ldks_verify_email_message_s = 2131165900;
    public static final int landmarks_ldks_verify_email_pin_sent = 2131165901;
    /**
     * The offline ids are declared export, import, unsorted, provider_title but hold 2131165523,
     * 2131165522, 2131165521 and 2131165520; search_title continues at 2131165524.
     */
    public static final int landmarks_offline_folder_export = 2131165523;
    public static final int landmarks_offline_folder_import = 2131165522;
    public static final int landmarks_offline_folder_unsorted = 2131165521;
    public static final int landmarks_offline_provider_title = 2131165520;
    public static final int landmarks_proximity_alerts_repeat = 2131165517;
    /**
     * The landmarks submenu entries hold title 2131165207, browse 2131165208, create 2131165209,
     * displayed_landmarks 2131165210, control_time 2131165211, display_target_information
     * 2131165212 and display_labels 2131165213.
     */
    public static final int landmarks_submenu_browse = 2131165208;
    public static final int landmarks_submenu_control_time = 2131165211;
    public static final int landmarks_submenu_create = 2131165209;
    public static final int landmarks_submenu_display_labels = 2131165213;
    public static final int landmarks_submenu_display_target_information = 2131165212;
    public static final int landmarks_submenu_displayed_landmarks = 2131165210;
    public static final int landmarks_submenu_title = 2131165207;
    /**
     * The symbol groups run 2131165866 to 2131165879. custom, declared third, holds the lowest
     * value, and the rest rise in name order from accommodation to worship.
     */
    public static final int landmarks_sym_group_accommodation = 2131165867;
    public static final int landmarks_sym_group_amenity = 2131165868;
    public static final int landmarks_sym_group_custom = 2131165866;
    public static final int landmarks_sym_group_food = 2131165869;
    public static final int landmarks_sym_group_health = 2131165870;
    public static final int landmarks_sym_group_manmade = 2131165871;
    public static final int landmarks_sym_group_natural = 2131165872;
    public static final int landmarks_sym_group_power = 2131165873;
    public static final int landmarks_sym_group_shopping = 2131165874;
    public static final int landmarks_sym_group_sport = 2131165875;
    public static final int landmarks_sym_group_tourism = 2131165876;
    public static final int landmarks_sym_group_transport = 2131165877;
    public static final int landmarks_sym_group_water = 2131165878;
    public static final int landmarks_sym_group_worship = 2131165879;

    // Maps
    public static final int maps_area_downloader_creator_cell_tile_1p = 2131165441;
    /**
     * The area downloader ids take 2131165441 to 2131165445. They are followed by
     * maps_onboard_provider_title (2131165446), maps_onboard_import_folder_name (2131165447) and
     * the three onboard explorer groups up to 2131165450.
     */
    public static final int maps_area_downloader_creator_cell_tiles_1p = 2131165442;
    public static final int maps_area_downloader_process_terminated = 2131165443;
    public static final int maps_area_downloader_process_working = 2131165444;
    public static final int maps_area_downloader_settings_update = 2131165445;
    /**
     * The community list ids hold title 2131165831, world 2131165832, local 2131165833, featured
     * 2131165834 and refreshed 2131165835. The seven type ids continue in name order from
     * aeronautical at 2131165836 to topo at 2131165842.
     */
    public static final int maps_community_list_featured_maps = 2131165834;
    public static final int maps_community_list_local_title = 2131165833;
    public static final int maps_community_list_refreshed_1p = 2131165835;
    public static final int maps_community_list_title = 2131165831;
    public static final int maps_community_list_world_title = 2131165832;
    public static final int maps_community_type_aeronautical = 2131165836;
    public static final int maps_community_type_historical = 2131165837;
    public static final int maps_community_type_nautical = 2131165838;
    public static final int maps_community_type_other = 2131165839;
    public static final int maps_community_type_roads = 2131165840;
    public static final int maps_community_type_satellite = 2131165841;
    public static final int maps_community_type_topo = 2131165842;
    /**
     * The confirm_outbound ids hold title 2131165417, desc 2131165418 and desc_slide 2131165419,
     * directly after the context menu ids, which run from layer at 2131165411 to reorder at
     * 2131165416.
     */
    public static final int maps_confirm_outbound_desc = 2131165418;
    public static final int maps_confirm_outbound_desc_slide = 2131165419;
    public static final int maps_confirm_outbound_title = 2131165417;
    public static final int maps_context_menu_calibrate = 2131165415;
    public static final int maps_context_menu_erase_color = 2131165414;
    public static final int maps_context_menu_key = 2131165413;
    public static final int maps_context_menu_layer = 2131165411;
    public static final int maps_context_menu_opacity = 2131165412;
    public static final int maps_context_menu_reorder = 2131165416;
    /**
     * From default_name at 2131165808 to maps_community_type_topo at 2131165842, every value
     * belongs to a maps id, but the ids are scattered through this sorted list. By value,
     * default_name is followed by the utils counts and colour adjustments, erase colour, edit
     * colour, the blending modes, features, offline provider and community entries.
     */
    public static final int maps_default_name = 2131165808;
    public static final int maps_edit_color_inverted = 2131165816;
    /**
     * The elevation ids hold title 2131165429, then dem_activate, dem_download, dem_map,
     * dem_source_1p, dem and dem_abbrev up to 2131165435. The map types heights, terrain,
     * hillshade, slopes and sensitive follow up to 2131165440.
     */
    public static final int maps_elevation_dem = 2131165434;
    public static final int maps_elevation_dem_abbrev = 2131165435;
    public static final int maps_elevation_dem_activate = 2131165430;
    public static final int maps_elevation_dem_download = 2131165431;
    public static final int maps_elevation_dem_map = 2131165432;
    public static final int maps_elevation_dem_source_1p = 2131165433;
    public static final int maps_elevation_map_heights = 2131165436;
    public static final int maps_elevation_map_hillshade = 2131165438;
    public static final int maps_elevation_map_sensitive = 2131165440;
    public static final int maps_elevation_map_slopes = 2131165439;
    public static final int maps_elevation_map_terrain = 2131165437;
    public static final int maps_elevation_title = 2131165429;
    public static final int maps_erase_color_at_center = 2131165814;
    public static final int maps_erase_color_range_width = 2131165815;
    /**
     * favorites_set_empty holds 2131165420, just after confirm_outbound_desc_slide. The online
     * entries follow, from provider_title at 2131165421 to suggest at 2131165428.
     */
    public static final int maps_favorites_set_empty = 2131165420;
    public static final int maps_features_display_description_1p = 2131165824;
    public static final int maps_features_elevations_download_description = 2131165825;
    public static final int maps_features_elevations_maps_description = 2131165826;
    public static final int maps_layer_blending_mode = 2131165817;
    public static final int maps_layer_blending_mode_darken = 2131165823;
    public static final int maps_layer_blending_mode_lighten = 2131165822;
    public static final int maps_layer_blending_mode_multiply = 2131165819;
    public static final int maps_layer_blending_mode_normal = 2131165818;
    public static final int maps_layer_blending_mode_overlay = 2131165821;
    public static final int maps_layer_blending_mode_screen = 2131165820;
    public static final int maps_offline_confirm_oversized_desc = 2131165830;
    public static final int maps_offline_confirm_oversized_title = 2131165829;
    public static final int maps_offline_provider_address_aq = 2131165827;
    public static final int maps_offline_provider_recursive = 2131165828;
    public static final int maps_onboard_explorer_group_calibratable = 2131165450;
    public static final int maps_onboard_explorer_group_inbounds = 2131165448;
    public static final int maps_onboard_explorer_group_outbounds = 2131165449;
    public static final int maps_onboard_provider_title = 2131165446;
    public static final int maps_online_add_new = 2131165426;
    public static final int maps_online_add_new_desc = 2131165427;
    public static final int maps_online_clear_data = 2131165423;
    public static final int maps_online_clear_data_confirm = 2131165424;
    public static final int maps_online_force_update_data = 2131165425;
    public static final int maps_online_installed = 2131165422;
    public static final int maps_online_provider_title = 2131165421;
    public static final int maps_online_suggest = 2131165428;
    /**
     * The maps submenu ids span title at 2131165196 to favorites_title at 2131165206. They sit
     * between the core submenu values, which end at 2131165195, and landmarks_submenu_title at
     * 2131165207.
     */
    public static final int maps_submenu_area_downloader = 2131165199;
    public static final int maps_submenu_available_maps = 2131165197;
    public static final int maps_submenu_correct_china_shift = 2131165205;
    public static final int maps_submenu_display_name = 2131165200;
    public static final int maps_submenu_display_scale_bar = 2131165202;
    public static final int maps_submenu_display_scale_value = 2131165201;
    public static final int maps_submenu_displayed_maps = 2131165198;
    public static final int maps_submenu_favorites_title = 2131165206;
    public static final int maps_submenu_only_use_local_storage = 2131165203;
    public static final int maps_submenu_show_storage_coverage = 2131165204;
    public static final int maps_submenu_title = 2131165196;
    public static final int maps_utils_brightness_1p = 2131165813;
    public static final int maps_utils_contrast_1p = 2131165812;
    public static final int maps_utils_nb_map_1p = 2131165809;
    public static final int maps_utils_nb_maps_1p = 2131165810;
    public static final int maps_utils_saturation_1p = 2131165811;

    // Orientation
    public static final int orientation_compass_calibrate_message = 2131165562;
    /**
     * The orientation setting and compass ids run from compass_not_available at 2131165561 to
     * setting_declination at 2131165567, with calibrate_message at 2131165562 and sensor at
     * 2131165563. Its submenu entries take 2131165222 to 2131165226.
     */
    public static final int orientation_compass_not_available = 2131165561;
    public static final int orientation_setting_compass_standard_desc = 2131165565;
    public static final int orientation_setting_compass_standard_name = 2131165564;
    public static final int orientation_setting_compass_topochaix_desc = 2131165566;
    public static final int orientation_setting_declination = 2131165567;
    public static final int orientation_setting_sensor = 2131165563;
    public static final int orientation_submenu_compass = 2131165223;
    public static final int orientation_submenu_compass_on_map = 2131165225;
    public static final int orientation_submenu_rotate = 2131165224;
    public static final int orientation_submenu_status = 2131165226;
    public static final int orientation_submenu_title = 2131165222;

    // Search
    public static final int search_dialog_geocoder_failed_p = 2131165530;
    /**
     * The search ids run from title at 2131165524 to other_results at 2131165533, and
     * geolocation_state_waiting_location_1p continues at 2131165534.
     */
    public static final int search_dialog_incorrect_location_p = 2131165529;
    public static final int search_dialog_main_results = 2131165532;
    public static final int search_dialog_no_results_p = 2131165531;
    public static final int search_dialog_other_results = 2131165533;
    public static final int search_name_scanner = 2131165526;
    public static final int search_save_folder_name = 2131165525;
    public static final int search_text_format = 2131165528;
    public static final int search_text_single = 2131165527;
    public static final int search_title = 2131165524;

    // Settings
    public static final int settings_canvas_category = 2131165644;
    /**
     * The settings groups are listed canvas, display, geolocation, landmarks, orientation,
     * technical. By value, display starts the range at 2131165590, then come technical from
     * 2131165627, canvas from 2131165644, landmarks from 2131165668, geolocation from 2131165682
     * and orientation at 2131165696. The display location import pair ends it at 2131165699.
     */
    public static final int settings_canvas_hres_map_desc = 2131165667;
    public static final int settings_canvas_hres_map_title = 2131165666;
    public static final int settings_canvas_infobox_background_desc = 2131165648;
    public static final int settings_canvas_infobox_background_title = 2131165647;
    public static final int settings_canvas_long_press_map_action_map_only = 2131165651;
    public static final int settings_canvas_long_press_map_desc = 2131165650;
    public static final int settings_canvas_long_press_map_title = 2131165649;
    public static final int settings_canvas_multitouch_pitch_desc = 2131165665;
    public static final int settings_canvas_multitouch_pitch_title = 2131165664;
    public static final int settings_canvas_multitouch_rotate_desc = 2131165663;
    public static final int settings_canvas_multitouch_rotate_title = 2131165662;
    public static final int settings_canvas_multitouch_zoom_desc = 2131165661;
    public static final int settings_canvas_multitouch_zoom_title = 2131165660;
    public static final int settings_canvas_text_size_desc = 2131165646;
    public static final int settings_canvas_text_size_title = 2131165645;
    /**
     * The zoom type ids hold title 2131165652 and desc 2131165653, then mode_buttons, mode_all,
     * shortcuts_s, volume_keys, adjust_zoom and long_press up to 2131165659.
     */
    public static final int settings_canvas_zoom_type_adjust_zoom = 2131165658;
    public static final int settings_canvas_zoom_type_desc = 2131165653;
    public static final int settings_canvas_zoom_type_long_press = 2131165659;
    public static final int settings_canvas_zoom_type_mode_all = 2131165655;
    public static final int settings_canvas_zoom_type_mode_buttons = 2131165654;
    public static final int settings_canvas_zoom_type_shortcuts_s = 2131165656;
    public static final int settings_canvas_zoom_type_title = 2131165652;
    public static final int settings_canvas_zoom_type_volume_keys = 2131165657;
    /**
     * The three bearing units are blank finals set to degrees 2131165610, gradians 2131165611 and
     * mils 2131165612, just after bearings_title at 2131165609. Code elsewhere that chooses among
     * them must compare with if rather than use them as case labels.
     */
    public static final int settings_display_bearings_degrees;
    public static final int settings_display_bearings_gradians;
    public static final int settings_display_bearings_mils;
    public static final int settings_display_bearings_title = 2131165609;
    public static final int settings_display_category = 2131165590;
    /**
     * The eleven distance entries from imperial to nautical_metric_desc are blank finals. The
     * static block sets metric and metric_desc to 2131165592 and 2131165593, the six imperial
     * entries to 2131165594 through 2131165599, and the three nautical ones to 2131165600 through
     * 2131165602, so name order here does not follow value.
     */
    public static final int settings_display_distances_imperial;
    public static final int settings_display_distances_imperial_chains_desc;
    public static final int settings_display_distances_imperial_desc;
    public static final int settings_display_distances_imperial_hybrid_desc;
    public static final int settings_display_distances_imperial_noyards_deci_desc;
    public static final int settings_display_distances_imperial_noyards_desc;
    public static final int settings_display_distances_metric;
    public static final int settings_display_distances_metric_desc;
    public static final int settings_display_distances_nautical;
    public static final int settings_display_distances_nautical_imperial_desc;
    public static final int settings_display_distances_nautical_metric_desc;
    public static final int settings_display_distances_title = 2131165591;
    public static final int settings_display_heading_arrow = 2131165624;
    public static final int settings_display_heading_field_of_view = 2131165626;
    public static final int settings_display_heading_line = 2131165625;
    public static final int settings_display_location_import_import_desc = 2131165698;
    public static final int settings_display_location_import_not_supported_1p = 2131165699;
    public static final int settings_display_location_imported = 2131165608;
    public static final int settings_display_location_secondary_title = 2131165604;
    public static final int settings_display_location_title = 2131165603;
    /**
     * The three WGS84 ids are declared degree, minute, second but hold 2131165607, 2131165606 and
     * 2131165605; settings_display_location_imported follows at 2131165608.
     */
    public static final int settings_display_location_wgs84_degree = 2131165607;
    public static final int settings_display_location_wgs84_minute = 2131165606;
    public static final int settings_display_location_wgs84_second = 2131165605;
    /**
     * The three pressure units are blank finals given pascals 2131165617, mmhg 2131165618 and inhg
     * 2131165619, right after pressures_title at 2131165616.
     */
    public static final int settings_display_pressures_inhg;
    public static final int settings_display_pressures_mmhg;
    public static final int settings_display_pressures_pascals;
    public static final int settings_display_pressures_title = 2131165616;
    /**
     * The three north references are blank finals given geographic 2131165621, grid 2131165622 and
     * magnetic 2131165623. They fall between reference_north_title at 2131165620 and the heading
     * display ids at 2131165624 to 2131165626.
     */
    public static final int settings_display_reference_north_geographic;
    public static final int settings_display_reference_north_grid;
    public static final int settings_display_reference_north_magnetic;
    public static final int settings_display_reference_north_title = 2131165620;
    /**
     * The slope units are blank finals with percents at 2131165614 and degrees at 2131165615, the
     * reverse of their declared order, just above slopes_title's 2131165613.
     */
    public static final int settings_display_slopes_degrees;
    public static final int settings_display_slopes_percents;
    public static final int settings_display_slopes_title = 2131165613;
    /**
     * In each geolocation setting pair the _title is one below the _desc, from relock_location at
     * 2131165682 and 2131165683 to egm96_adjustment at 2131165694 and 2131165695. By value the
     * order is relock, explorer mode, previous locations, distance line, course display, disable
     * in back, egm96.
     */
    public static final int settings_geolocation_auto_activate_explorer_mode_desc = 2131165685;
    public static final int settings_geolocation_auto_activate_explorer_mode_title = 2131165684;
    public static final int settings_geolocation_course_display_type_desc = 2131165691;
    public static final int settings_geolocation_course_display_type_title = 2131165690;
    public static final int settings_geolocation_disable_in_back_desc = 2131165693;
    public static final int settings_geolocation_disable_in_back_title = 2131165692;
    public static final int settings_geolocation_distance_line_desc = 2131165689;
    public static final int settings_geolocation_distance_line_title = 2131165688;
    public static final int settings_geolocation_egm96_adjustment_desc = 2131165695;
    public static final int settings_geolocation_egm96_adjustment_title = 2131165694;
    public static final int settings_geolocation_previous_locations_desc = 2131165687;
    public static final int settings_geolocation_previous_locations_title = 2131165686;
    public static final int settings_geolocation_relock_location_desc = 2131165683;
    public static final int settings_geolocation_relock_location_title = 2131165682;
    /**
     * The landmarks display settings pair _title and _desc the same way, starting with size at
     * 2131165668 and 2131165669. Colour, target colour, borders, shadows, time bounds and
     * preprocess follow up to 2131165681.
     */
    public static final int settings_landmarks_display_borders_desc = 2131165675;
    public static final int settings_landmarks_display_borders_title = 2131165674;
    public static final int settings_landmarks_display_color_desc = 2131165671;
    public static final int settings_landmarks_display_color_title = 2131165670;
    public static final int settings_landmarks_display_shadows_desc = 2131165677;
    public static final int settings_landmarks_display_shadows_title = 2131165676;
    public static final int settings_landmarks_display_size_desc = 2131165669;
    public static final int settings_landmarks_display_size_title = 2131165668;
    public static final int settings_landmarks_display_target_color_desc = 2131165673;
    public static final int settings_landmarks_display_target_color_title = 2131165672;
    public static final int settings_landmarks_display_time_bounds_desc = 2131165679;
    public static final int settings_landmarks_display_time_bounds_title = 2131165678;
    public static final int settings_landmarks_preprocess_desc = 2131165681;
    public static final int settings_landmarks_preprocess_title = 2131165680;
    /**
     * The orientation heading pair holds title 2131165696 and desc 2131165697, between the
     * geolocation settings and the display location import pair.
     */
    public static final int settings_orientation_heading_display_type_desc = 2131165697;
    public static final int settings_orientation_heading_display_type_title = 2131165696;
    /**
     * The technical entries start with category at 2131165627. Next, each _title sits one below
     * its _desc for status bar, navigation bar, screen on, keyguard, confirm exit and path
     * (2131165628 to 2131165639). The path dialog ids close the group, up to 2131165643.
     */
    public static final int settings_technical_category = 2131165627;
    public static final int settings_technical_confirm_exit_desc = 2131165637;
    public static final int settings_technical_confirm_exit_title = 2131165636;
    public static final int settings_technical_disable_keyguard_desc = 2131165635;
    public static final int settings_technical_disable_keyguard_title = 2131165634;
    public static final int settings_technical_hide_navigation_bar_desc = 2131165631;
    public static final int settings_technical_hide_navigation_bar_title = 2131165630;
    public static final int settings_technical_hide_status_bar_desc = 2131165629;
    public static final int settings_technical_hide_status_bar_title = 2131165628;
    public static final int settings_technical_path_desc = 2131165639;
    /**
     * path_dialog_app_path is the only blank final in the technical group. The static block sets
     * it to 2131165640, between path_desc (2131165639) and warning_read_only (2131165641).
     */
    public static final int settings_technical_path_dialog_app_path;
    public static final int settings_technical_path_dialog_warning_read_only = 2131165641;
    public static final int settings_technical_path_dialog_warning_removable = 2131165642;
    public static final int settings_technical_path_dialog_warning_vulnerable = 2131165643;
    public static final int settings_technical_path_title = 2131165638;
    public static final int settings_technical_screen_on_desc = 2131165633;
    public static final int settings_technical_screen_on_title = 2131165632;

    // Tracker
    public static final int tracker_group_last_track = 2131165581;
    /**
     * The tracker ids take 2131165576 to 2131165586. The two state descs come first, then
     * save_folder_name, recorded_tracks, save_desc_1p and last_track, then the resume and
     * save-failed messages and the three settings.
     */
    public static final int tracker_group_recorded_tracks = 2131165579;
    public static final int tracker_message_resume_track_s = 2131165582;
    public static final int tracker_message_save_track_failed_s = 2131165583;
    public static final int tracker_save_desc_1p = 2131165580;
    public static final int tracker_save_folder_name = 2131165578;
    public static final int tracker_settings_ignore_distance = 2131165584;
    public static final int tracker_settings_use_barometer_desc = 2131165585;
    public static final int tracker_settings_warn = 2131165586;
    public static final int tracker_state_desc_connecting = 2131165576;
    public static final int tracker_state_desc_stopped = 2131165577;

    // Assigned at class initialization, so these are not inlined as compile-time constants
    static {
        // The 53 assignments in this block match the 53 fields declared without an initializer.
        // Java requires each blank static final to be assigned exactly once by the end of static
        // initialization, so removing, duplicating or misnaming a line stops compilation.
        application_language = 2131165185;
        // The statements are ordered by field name, not by value or declaration. None reads
        // another field, so reordering them changes no result.
        atk_metadata_statistics_time = 2131165768;
        core_explorer_address_sdcard = 2131165366;
        core_explorer_address_storage = 2131165367;
        core_toolkit_error_network = 2131165342;
        core_toolkit_error_no_network = 2131165341;
        core_toolkit_error_unknown = 2131165343;
        core_utils_all_1p = 2131165301;
        core_utils_selected_1p = 2131165302;
        // Here acre is assigned before hectare and foot before kilometer, following names, while
        // the values follow declaration order: hectare gets 2131165322 and acre 2131165323.
        core_utils_units_area_acre_abbrev = 2131165323;
        core_utils_units_area_hectare_abbrev = 2131165322;
        core_utils_units_cardinals_abbrev = 2131165330;
        core_utils_units_distance_foot_abbrev = 2131165315;
        core_utils_units_distance_kilometer_abbrev = 2131165314;
        core_utils_units_distance_meter_abbrev = 2131165313;
        core_utils_units_distance_mile_abbrev = 2131165317;
        core_utils_units_distance_nautical_mile_abbrev = 2131165318;
        core_utils_units_distance_yard_abbrev = 2131165316;
        core_utils_units_energy_kcal_abbrev = 2131165329;
        core_utils_units_pressure_hpa_abbrev = 2131165324;
        core_utils_units_pressure_inhg_abbrev = 2131165326;
        core_utils_units_pressure_mmhg_abbrev = 2131165325;
        core_utils_units_speed_kmh_abbrev = 2131165319;
        core_utils_units_speed_knot_abbrev = 2131165321;
        core_utils_units_speed_mph_abbrev = 2131165320;
        core_utils_units_time_hour_abbrev = 2131165310;
        core_utils_units_time_minute_abbrev = 2131165311;
        core_utils_units_time_second_abbrev = 2131165312;
        core_utils_units_weigth_kg_abbrev = 2131165327;
        core_utils_units_weigth_lbs_abbrev = 2131165328;
        // The settings display blanks are written in name order here, so imperial_chains_desc
        // (2131165596) is assigned before imperial_desc (2131165595).
        settings_display_bearings_degrees = 2131165610;
        settings_display_bearings_gradians = 2131165611;
        settings_display_bearings_mils = 2131165612;
        settings_display_distances_imperial = 2131165594;
        settings_display_distances_imperial_chains_desc = 2131165596;
        settings_display_distances_imperial_desc = 2131165595;
        settings_display_distances_imperial_hybrid_desc = 2131165597;
        settings_display_distances_imperial_noyards_deci_desc = 2131165599;
        settings_display_distances_imperial_noyards_desc = 2131165598;
        settings_display_distances_metric = 2131165592;
        settings_display_distances_metric_desc = 2131165593;
        settings_display_distances_nautical = 2131165600;
        settings_display_distances_nautical_imperial_desc = 2131165602;
        settings_display_distances_nautical_metric_desc = 2131165601;
        settings_display_pressures_inhg = 2131165619;
        settings_display_pressures_mmhg = 2131165618;
        settings_display_pressures_pascals = 2131165617;
        settings_display_reference_north_geographic = 2131165621;
        settings_display_reference_north_grid = 2131165622;
        settings_display_reference_north_magnetic = 2131165623;
        settings_display_slopes_degrees = 2131165615;
        settings_display_slopes_percents = 2131165614;
        // app_path's 2131165640 is the last assignment. Once this block finishes, class
        // initialization is complete and each of the 53 blank finals holds its value.
        settings_technical_path_dialog_app_path = 2131165640;
    }

}
