/*
 * Exposes a pascal-based pressure unit as a keyed option, replacing its symbol with a localized
 * abbreviation that the label also shows.
 */
package app.landmarks;

public class HpaPressureUnit extends PascalUnit implements KeyedOption {

    public HpaPressureUnit() {
        super();
    }

    @Override
    public String getKey() {
        return this.getName();
    }

    @Override
    public CharSequence getLabel() {
        // Calls the overriding getSymbol, so the label shows the hPa abbreviation, not the
        // superclass symbol.
        return Compat.fromHtml(
                ResourceStrings.getString(StringIds.settings_display_pressures_pascals) +
                        " <small>(" + getSymbol() + ")</small>");
    }

    @Override
    public String getSymbol() {
        return ResourceStrings.getString(StringIds.core_utils_units_pressure_hpa_abbrev);
    }
}
