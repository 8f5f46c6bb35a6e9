/*
 * Re-exports string ids from StringIds3 under the names the code uses; each field takes the value
 * of the same-named StringIds3 field, so callers need not know which class declares the id.
 */
package app.landmarks;

/**
 * String resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class StringId {

    /**
     * Field names match their StringIds3 sources exactly, so a renamed or removed resource shows
     * as a compile error here rather than in each caller.
     */
    public static final int atk_metadata_comment = StringIds3.atk_metadata_comment;
    public static final int atk_metadata_creator = StringIds3.atk_metadata_creator;
    public static final int atk_metadata_date = StringIds3.atk_metadata_date;
    public static final int atk_metadata_description = StringIds3.atk_metadata_description;
    public static final int atk_metadata_file_path = StringIds3.atk_metadata_file_path;
    public static final int atk_metadata_location = StringIds3.atk_metadata_location;
    /**
     * Entries are kept in alphabetical order of name, which makes a duplicate or a missing id easy
     * to spot.
     */
    public static final int atk_metadata_location_accuracy = StringIds3.atk_metadata_location_accuracy;
    public static final int atk_metadata_location_coordinates = StringIds3.atk_metadata_location_coordinates;
    public static final int atk_metadata_location_declination = StringIds3.atk_metadata_location_declination;
    public static final int atk_metadata_location_elevation = StringIds3.atk_metadata_location_elevation;
    public static final int atk_metadata_location_heading = StringIds3.atk_metadata_location_heading;
    public static final int atk_metadata_name = StringIds3.atk_metadata_name;
    public static final int atk_metadata_picture = StringIds3.atk_metadata_picture;
    public static final int atk_metadata_pressure = StringIds3.atk_metadata_pressure;
    public static final int atk_metadata_type = StringIds3.atk_metadata_type;
    public static final int atk_metadata_url = StringIds3.atk_metadata_url;
    public static final int atk_metadata_version = StringIds3.atk_metadata_version;
    /**
     * A string id added to StringIds3 is not reachable through StringId until a field for it is
     * declared here as well.
     */
    public static final int core_button_details = StringIds3.core_button_details;
    public static final int core_button_export_as = StringIds3.core_button_export_as;
    public static final int core_button_more = StringIds3.core_button_more;
    public static final int core_button_rename = StringIds3.core_button_rename;
    public static final int core_details_category_geocaching = StringIds3.core_details_category_geocaching;
    public static final int core_details_category_metadata = StringIds3.core_details_category_metadata;
    public static final int core_details_no_information = StringIds3.core_details_no_information;
    public static final int core_explorer_file_doesnt_exist = StringIds3.core_explorer_file_doesnt_exist;
    public static final int core_explorer_name_file_typed_1p = StringIds3.core_explorer_name_file_typed_1p;
    /**
     * The maps_ and settings_ ids follow the core_ ones in the same order and come from the same
     * StringIds3 class.
     */
    public static final int maps_elevation_dem_abbrev = StringIds3.maps_elevation_dem_abbrev;
    public static final int settings_display_location_wgs84_degree = StringIds3.settings_display_location_wgs84_degree;
    public static final int settings_display_reference_north_grid = StringIds3.settings_display_reference_north_grid;

    /**
     * The private constructor keeps the class from being instantiated; it only holds constants.
     */
    private StringId() {
    }
}
