/*
 * Exposes an inches-of-mercury pressure unit as a keyed option, with a localized symbol that the
 * label reuses.
 */
package app.landmarks;

public class InhgPressureUnit extends InchesOfMercuryUnit implements KeyedOption {

    public InhgPressureUnit() {
        super();
    }

    @Override
    public String getKey() {
        return this.getName();
    }

    @Override
    public CharSequence getLabel() {
        // Calls the overriding getSymbol, so the label and the symbol always show the same
        // abbreviation.
        return Compat.fromHtml(
                ResourceStrings.getString(StringIds.settings_display_pressures_inhg) +
                        " <small>(" + getSymbol() + ")</small>");
    }

    @Override
    public String getSymbol() {
        return ResourceStrings.getString(StringIds.core_utils_units_pressure_inhg_abbrev);
    }
}
