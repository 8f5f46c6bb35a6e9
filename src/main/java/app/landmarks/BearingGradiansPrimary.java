/*
 * Exposes the signed-gradians bearing format as a labeled choice whose entry value is the
 * inherited name and whose HTML label pairs the localized title with the range label.
 */
package app.landmarks;

/**
 * Reports a bearing in gradians.
 */
public class BearingGradiansPrimary extends SignedGradians implements Labeled2 {

    @Override
    public String getEntryValue() {
        return getName();
    }

    @Override
    public CharSequence getLabel() {
        return Compat.fromHtml(ResourceStrings.getString(StringIds.settings_display_bearings_gradians)
                + " <small>" + getRangeLabel() + "</small>");
    }
}
