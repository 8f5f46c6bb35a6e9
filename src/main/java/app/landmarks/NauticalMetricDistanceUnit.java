/*
 * Presents the nautical system with metric subunits as a keyed option: the key is the superclass
 * name, the label adds a variant description, and the overrides return localized abbreviations by
 * string id.
 */
package app.landmarks;

public class NauticalMetricDistanceUnit extends MetricNauticalSystem implements KeyedOption {

    public NauticalMetricDistanceUnit() {
        super();
    }

    @Override
    public String getKey() {
        return this.getName();
    }

    @Override
    public CharSequence getLabel() {
        // With setting text S and description D this builds S + " <small>(D)</small>"; the
        // imperial nautical option shares S and differs only in D.
        return Compat.fromHtml(
                ResourceStrings.getString(StringIds.settings_display_distances_nautical) +
                        " <small>(" + ResourceStrings.getString(StringIds.settings_display_distances_nautical_metric_desc) + ")</small>");
    }

    @Override
    public String getSquareBase() {
        return ResourceStrings.getString(StringIds.core_utils_units_distance_meter_abbrev);
    }

    @Override
    public String getSquareBaseAlt() {
        return ResourceStrings.getString(StringIds.core_utils_units_distance_nautical_mile_abbrev);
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
    public String getRateUnit() {
        return ResourceStrings.getString(StringIds.core_utils_units_weigth_kg_abbrev);
    }

    @Override
    public String getUnitBase() {
        return ResourceStrings.getString(StringIds.core_utils_units_energy_kcal_abbrev);
    }

    /**
     * Like the metric option, the hectare abbreviation comes through getSuffix; getAreaSymbol and
     * getFootSymbol are not overridden.
     */
    @Override
    public String getSuffix() {
        return ResourceStrings.getString(StringIds.core_utils_units_area_hectare_abbrev);
    }
}
