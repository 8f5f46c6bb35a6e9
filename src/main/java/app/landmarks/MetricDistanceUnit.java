/*
 * Presents the metric system as a keyed option: the key is the superclass name, the label adds a
 * metric description, and the overrides return localized abbreviations by string id.
 */
package app.landmarks;

public class MetricDistanceUnit extends MetricSystem implements KeyedOption {

    public MetricDistanceUnit() {
        super();
    }

    @Override
    public String getKey() {
        return this.getName();
    }

    @Override
    public CharSequence getLabel() {
        // With setting text S and description D this builds S + " <small>(D)</small>" before
        // markup conversion.
        return Compat.fromHtml(
                ResourceStrings.getString(StringIds.settings_display_distances_metric) +
                        " <small>(" + ResourceStrings.getString(StringIds.settings_display_distances_metric_desc) + ")</small>");
    }

    @Override
    public String getSquareBase() {
        return ResourceStrings.getString(StringIds.core_utils_units_distance_meter_abbrev);
    }

    @Override
    public String getSquareBaseAlt() {
        return ResourceStrings.getString(StringIds.core_utils_units_distance_kilometer_abbrev);
    }

    @Override
    public String getPerUnit() {
        return ResourceStrings.getString(StringIds.core_utils_units_speed_kmh_abbrev);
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
     * The hectare abbreviation comes through getSuffix; unlike the imperial options, this class
     * overrides neither getAreaSymbol nor getFootSymbol.
     */
    @Override
    public String getSuffix() {
        return ResourceStrings.getString(StringIds.core_utils_units_area_hectare_abbrev);
    }
}
