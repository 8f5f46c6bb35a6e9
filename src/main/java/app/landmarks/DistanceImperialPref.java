/*
 * Turns the basic imperial unit into a labeled choice and supplies its unit abbreviations. The
 * entry value is the inherited name. The label joins the shared imperial title with this choice's
 * own description, marked small and passed through Compat.fromHtml. Every abbreviation getter
 * looks its string up through ResourceStrings on each call, so none is stored in a field.
 */
package app.landmarks;

public class DistanceImperialPref extends ImperialBase implements Labeled2 {
    @Override
    public String getEntryValue() {
        return getName();
    }

    /**
     * Title and description are two separate resource lookups joined into one HTML string, so the
     * description appears in parentheses after the title.
     */
    @Override
    public CharSequence getLabel() {
        return Compat.fromHtml(ResourceStrings.getString(StringIds.settings_display_distances_imperial)
                + " <small>(" + ResourceStrings.getString(StringIds.settings_display_distances_imperial_desc) + ")</small>");
    }

    /**
     * Both square-base getters return a distance abbreviation, foot here and mile in the
     * alternate.
     */
    @Override
    public String getSquareBase() {
        return ResourceStrings.getString(StringIds.core_utils_units_distance_foot_abbrev);
    }

    @Override
    public String getSquareBaseAlt() {
        return ResourceStrings.getString(StringIds.core_utils_units_distance_mile_abbrev);
    }

    @Override
    public String getFootSymbol() {
        return ResourceStrings.getString(StringIds.core_utils_units_distance_yard_abbrev);
    }

    @Override
    public String getPerUnit() {
        return ResourceStrings.getString(StringIds.core_utils_units_speed_mph_abbrev);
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
