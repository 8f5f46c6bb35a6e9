/*
 * Click handler that clears the manager's current target and then dispatches the popup menu's
 * item. TargetManager adds it when the menu's layer sits at the target's position.
 */
package app.landmarks;

class RemoveTargetListener extends ClickHandler
{
    final TargetManager manager;
    private final ItemActionMenu popupMenu;
    
    RemoveTargetListener(final TargetManager manager, final Object source, final ItemActionMenu popupMenu) {
        super(source);
        this.manager = manager;
        this.popupMenu = popupMenu;
    }
    
    @Override
    public void handleClick(final Object o, final int n) {
        this.manager.clearTarget();
        this.popupMenu.getItem().dispatch();
    }
}
