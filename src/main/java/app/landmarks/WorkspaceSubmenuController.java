/*
 * Keeps the workspace switch submenu showing the current workspace's name. destroy attaches the
 * submenu to the gesture controller, shows the current workspace and subscribes to restoringEvent.
 * After that, each switch passes the new workspace to the submenu.
 */
package app.landmarks;

public class WorkspaceSubmenuController implements Destroyable, EventListener {
    private final CoreBuilder host;
    private final WorkspaceManager manager;
    private final WorkspaceEvents events;
    private final WorkspaceSwitchSubmenu submenu;
    
    public WorkspaceSubmenuController(final CoreBuilder host, final WorkspaceManager manager) {
        this.host = host;
        this.manager = manager;
        this.events = manager.getEvents();
        this.submenu = new WorkspaceSwitchSubmenu(this.host, this.manager);
    }

    @Override
    public void destroy() {
        this.host.getViewport().getGestureController().addChild(this.submenu, 10);
        // hasWorkspaces decides whether the submenu starts expanded.
        this.submenu.setWorkspace(this.manager.getCurrentWorkspace(), this.manager.hasWorkspaces());
        this.events.restoringEvent.addListener(this);
    }

    @Override
    public void onEvent(EventSource2 event, EventArgs args) {
        if (event == this.events.restoringEvent) {
            // switchTo fires restoringEvent with the new workspace as its first argument, which is
            // read here as the event source.
            final NamedValue2 workspace = (NamedValue2)args.getSource();
            this.submenu.setWorkspace(workspace, this.manager.hasWorkspaces());
        }
    }
}
