/*
 * Exposes the signed-degrees bearing format as a labeled choice: the entry value is the inherited
 * name, and the label appends the range label inside a small tag.
 */
package app.landmarks;

public class BearingDegreesPrimary extends SignedDegrees implements Labeled2 {
    @Override
    public String getEntryValue() {
        return getName();
    }

    @Override
    public CharSequence getLabel() {
        return Compat.fromHtml(ResourceStrings.getString(StringIds.settings_display_bearings_degrees)
                + " <small>" + getRangeLabel() + "</small>");
    }
}
