/*
 * Presents an imperial distance system as a keyed option, overriding its symbol getters to return
 * localized abbreviations looked up by string id. The key reuses the superclass name, and the
 * label joins the imperial setting text with a variant description in small parentheses.
 */
package app.landmarks;

public class ImperialDecimalDistanceUnit extends ImperialNoYardsDeciSystem implements KeyedOption {

    public ImperialDecimalDistanceUnit() {
        super();
    }

    @Override
    public String getKey() {
        return this.getName();
    }

    @Override
    public CharSequence getLabel() {
        // With setting text S and description D this builds S + " <small>(D)</small>" before
        // markup conversion; only the description id separates this label from the non-decimal
        // imperial option.
        return Compat.fromHtml(
                ResourceStrings.getString(StringIds.settings_display_distances_imperial) +
                        " <small>(" + ResourceStrings.getString(StringIds.settings_display_distances_imperial_noyards_deci_desc) + ")</small>");
    }

    /**
     * This and each getter below return a looked-up string only; no unit arithmetic happens here,
     * so conversions stay in the superclass.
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
