/*
 * Section header for the module list. It hides the inherited icon, uses tighter padding, and shows
 * the ModuleSection's group icon beside the title text when one exists.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class ModuleHeaderView extends ExplorerGroupView {

    public ModuleHeaderView(Context context) {
        super(context);
        // The inherited icon view stays hidden. A section icon is attached to titleView by
        // bindTitle instead.
        icon.setVisibility(View.GONE);
        // super-low padding
        Services.getRegistry().padSides(titleView,
                10, 4, 0, 0);
        Services.getRegistry().padSides(this,
                0, 12, 0, 0);
    }

    @Override
    public void bindTitle(ExplorerItem section) {
        super.bindTitle(section);
        if (section instanceof ModuleSection) {
            final ModuleSection moduleSection = (ModuleSection) section;
            if (moduleSection.getIcon() != null) {
                Services.getRegistry().setIcon(
                        titleView,
                        DrawableFactory.toIcon(
                                moduleSection.getIcon()),
                        6);
            }
        }
    }
}
