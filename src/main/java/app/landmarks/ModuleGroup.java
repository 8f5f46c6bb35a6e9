/*
 * A text list of modules that share one ModuleInfo key. Its text, icon and priority all come from
 * the key, so CatalogController's PriorityList orders the groups by key.getOrder().
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class ModuleGroup
        extends TextList
        implements Prioritized {

    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    private final ModuleInfo key;

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------

    public ModuleGroup(final ModuleInfo key) {
        // Calls key.getText(), so the key must not be null. CatalogController passes a
        // SimpleModuleInfo when a module has no info.
        super(ResourceStrings.getStringWithEllipsis(key.getText()));
        this.key = key;
    }

    // ----------------------------------------------------------------------
    // Functionality
    // ----------------------------------------------------------------------

    public Drawable getIcon() {
        return key.getIcon();
    }

    // ----------------------------------------------------------------------
    // Prioritized
    // ----------------------------------------------------------------------

    @Override
    public int getPriority() {
        return key.getOrder();
    }

}
