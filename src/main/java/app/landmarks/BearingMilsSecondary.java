/*
 * Exposes the ExactMils bearing format as a labeled choice whose entry value is the inherited name
 * and whose label pairs the localized mils title with the small description.
 */
package app.landmarks;

/**
 * Reports a bearing in mils.
 */
public class BearingMilsSecondary extends ExactMils implements Labeled2 {
    @Override
    public String getEntryValue() {
        return getName();
    }

    @Override
    public CharSequence getLabel() {
        return Compat.fromHtml(ResourceStrings.getString(StringIds.settings_display_bearings_mils)
                + " <small>" + getDescription() + "</small>");
    }
}
