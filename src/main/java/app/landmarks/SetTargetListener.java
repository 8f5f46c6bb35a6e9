/*
 * Click handler that TargetManager offers for a layer not at the target's position. It makes that
 * layer the new target, then clears the styles of the popup menu's item.
 */
package app.landmarks;

class SetTargetListener extends ClickHandler
{
    final TargetManager manager;
    private final ProviderLayer decorator;
    private final ItemActionMenu popupMenu;
    
    SetTargetListener(final TargetManager manager, final Object source, final ProviderLayer decorator, final ItemActionMenu popupMenu) {
        super(source);
        this.manager = manager;
        this.decorator = decorator;
        this.popupMenu = popupMenu;
    }
    
    @Override
    public void handleClick(final Object o, final int n) {
        this.manager.setTarget(this.decorator);
        this.popupMenu.getItem().clearStyles();
    }
}
