/*
 * Exposes a millimetres-of-mercury pressure unit as a keyed option, with a localized symbol that
 * the label reuses.
 */
package app.landmarks;

public class MmhgPressureUnit extends MillimetresOfMercuryUnit implements KeyedOption {

    public MmhgPressureUnit() {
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
                ResourceStrings.getString(StringIds.settings_display_pressures_mmhg) +
                        " <small>(" + getSymbol() + ")</small>");
    }

    @Override
    public String getSymbol() {
        return ResourceStrings.getString(StringIds.core_utils_units_pressure_mmhg_abbrev);
    }
}
