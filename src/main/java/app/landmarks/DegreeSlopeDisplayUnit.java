/*
 * Turns a degree slope unit into a keyed option whose key is the unit's name and whose label is
 * markup with the unit symbol in small parentheses.
 */
package app.landmarks;

public class DegreeSlopeDisplayUnit extends DegreeSlopeUnit implements KeyedOption {

    @Override
    public String getKey() {
        return this.getName();
    }

    @Override
    public CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringIds.settings_display_slopes_degrees) +
                        " <small>(" + getSymbol() + ")</small>");
    }
}
