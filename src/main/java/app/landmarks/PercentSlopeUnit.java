/*
 * Turns a percent slope unit into a keyed option keyed by the unit's name, labelled with the unit
 * symbol in small parentheses.
 */
package app.landmarks;

public class PercentSlopeUnit extends PercentUnit implements KeyedOption {

    @Override
    public String getKey() {
        return this.getName();
    }

    @Override
    public CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringIds.settings_display_slopes_percents) +
                        " <small>(" + getSymbol() + ")</small>");
    }
}
