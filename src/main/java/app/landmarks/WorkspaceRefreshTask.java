/*
 * Task passed by the switch submenu into populateMenu, from where it goes to the progress dialogs.
 * When it runs, it refreshes the active position controller of the host's viewport.
 */
package app.landmarks;

class WorkspaceRefreshTask extends SafeTask
{
    final WorkspaceSwitchSubmenu owner;
    
    WorkspaceRefreshTask(final WorkspaceSwitchSubmenu submenu, final Object taskOwner) {
        super(taskOwner);
        owner = submenu;
    }
    
    @Override
    public void runTask() {
        this.owner.host.getViewport().getPositionController().refreshActive();
    }
}
