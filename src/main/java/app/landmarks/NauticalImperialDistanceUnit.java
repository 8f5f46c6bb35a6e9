/*
 * Presents the nautical system with imperial subunits as a keyed option: the key is the superclass
 * name, the label adds a variant description, and the symbol getters return localized
 * abbreviations looked up by string id.
 */
package app.landmarks;

public class NauticalImperialDistanceUnit extends NauticalSystem implements KeyedOption {

    public NauticalImperialDistanceUnit() {
        super();
    }

    @Override
    public String getKey() {
        return this.getName();
    }

    @Override
    public CharSequence getLabel() {
        // With setting text S and description D this builds S + " <small>(D)</small>"; the metric
        // nautical option shares S and differs only in D.
        return Compat.fromHtml(
                ResourceStrings.getString(StringIds.settings_display_distances_nautical) +
                        " <small>(" + ResourceStrings.getString(StringIds.settings_display_distances_nautical_imperial_desc) + ")</small>");
    }

    @Override
    public String getSquareBase() {
        return ResourceStrings.getString(StringIds.core_utils_units_distance_foot_abbrev);
    }

    /**
     * The larger unit is the nautical mile abbreviation, the only getter here that differs from
     * the imperial options apart from the knot speed.
     */
    @Override
    public String getSquareBaseAlt() {
        return ResourceStrings.getString(StringIds.core_utils_units_distance_nautical_mile_abbrev);
    }

    @Override
    public String getFootSymbol() {
        return ResourceStrings.getString(StringIds.core_utils_units_distance_yard_abbrev);
    }

    @Override
    public String getPerUnit() {
        return ResourceStrings.getString(StringIds.core_utils_units_speed_knot_abbrev);
    }

    @Override
    public String getHourUnit() {
        return ResourceStrings.getString(StringIds.core_utils_units_time_hour_abbrev);
    }

    @Override
    public String getRateBase() {
        return ResourceStrings.getString(StringIds.core_utils_units_time_minute_abbrev);
    }

    @Override
    public String getAreaSymbol() {
        return ResourceStrings.getString(StringIds.core_utils_units_area_acre_abbrev);
    }

    @Override
    public String getRateUnit() {
        return ResourceStrings.getString(StringIds.core_utils_units_weigth_lbs_abbrev);
    }

    @Override
    public String getUnitBase() {
        return ResourceStrings.getString(StringIds.core_utils_units_energy_kcal_abbrev);
    }
}
