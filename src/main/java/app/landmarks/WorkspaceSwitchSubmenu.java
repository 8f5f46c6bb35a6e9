/*
 * Submenu entry that shows the current workspace as a single clickable item. Clicking that item
 * opens the full workspace menu, and a WorkspaceRefreshTask is passed along as the completion
 * task.
 */
package app.landmarks;

public class WorkspaceSwitchSubmenu extends SubMenuItem implements ClickListener
{
    final CoreBuilder host;
    private final WorkspaceManager manager;
    private IconMenuItem item;
    
    public WorkspaceSwitchSubmenu(final CoreBuilder host, final WorkspaceManager manager) {
        super(StringResourceIds.core_workspace_switch);
        this.item = null;
        this.host = host;
        this.manager = manager;
        this.withHelpKey(HelpUrls.getWorkspacesHelpUri());
        this.expand();
    }

    /**
     * Replaces the previous item, so the submenu always holds at most one workspace entry, at
     * index 0. The submenu stays expanded only when useMulti is false, that is, when no workspaces
     * other than the default are listed.
     */
    public void setWorkspace(final NamedValue2 workspace, final boolean useMulti) {
        if (this.item != null) {
            this.removeItem(this.item);
            this.item = null;
        }
        // The item keeps the menu open when clicked, and this submenu receives the click.
        this.item = new IconMenuItem(0, workspace.getName(), DrawableRes.atk_toolkit_widget_drop_24).setClosesMenu(false).setClickListener(this);
        this.addItem(this.item, 0);
        this.setExpanded(!useMulti);
    }

    @Override
    public void onClick_UIT(final Object source, final int selector) {
        // Only clicks on the current item open the menu. The viewport's map navigation is passed
        // as the map view for later switches.
        if (source == this.item) {
            final WorkspaceRefreshTask task = new WorkspaceRefreshTask(this, this);
            this.manager.populateMenu(this.host.getUiContext(), this.host.getViewport().getMapNavigation(), task);
        }
    }
}
