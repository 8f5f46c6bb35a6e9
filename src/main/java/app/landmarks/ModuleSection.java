/*
 * Adapts one ModuleGroup to an explorer item. The title and icon come from the group, and items
 * are the group's entries by position. The rows only display data: every item reports as not
 * enabled, not selectable and not long-clickable, and onItemClick does nothing.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class ModuleSection extends BaseExplorerItem {

    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    private final ModuleGroup group;

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------


    public ModuleSection(
            final CatalogExplorerPage screen,
            final ModuleManager data,
            final ModuleGroup group) {
        // Cells come from the screen's own cell builder.
        super(screen.getCellBuilder());
        this.group = group;
    }

    // ----------------------------------------------------------------------
    // Functionality
    // ----------------------------------------------------------------------

    @Override
    public CharSequence getTitle() {
        return group.getText();
    }

    public Drawable getIcon() {
        return group.getIcon();
    }

    @Override
    protected int getItemCount() {
        return group.size();
    }

    public ModuleEntry getModule(final int position) {
        // The cast depends on the group holding only ModuleEntry objects, as CatalogController
        // builds it.
        return (ModuleEntry) group.get(position);
    }

    // ----------------------------------------------------------------------
    // API - GroupOpt
    // ----------------------------------------------------------------------


    @Override
    public CharSequence getItemDescription(final int position) {
        // The description is the module's name, and ModuleCellView shows it in its title view.
        return ((ModuleEntry) group.get(position)).getName();
    }

    @Override
    public CharSequence getItemTitle(final int position) {
        // The title is the descriptor's title, and ModuleCellView shows it in its description
        // view.
        return ((ModuleEntry) group.get(position)).getDescriptor().getTitle();
    }

    @Override
    public void onItemClick(final int position, final GroupOptCell view) {
    }

    @Override
    public boolean isItemEnabled(int position) {
        return false;
    }

    @Override
    public boolean isItemSelectable(int position) {
        return false;
    }

    @Override
    public boolean isItemLongClickable(int metaPosition) {
        return false;
    }

}
