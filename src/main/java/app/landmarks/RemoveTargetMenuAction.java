/*
 * Click listener for the remove-target button in the location menu: it notifies the cell group of
 * a change, then clears the side view's target.
 */
package app.landmarks;

class RemoveTargetMenuAction implements ClickListener
{
    final TargetMenuFactory factory;
    private final CellGroup menu;
    
    RemoveTargetMenuAction(final TargetMenuFactory factory, final CellGroup menu) {
        this.factory = factory;
        this.menu = menu;
    }
    
    @Override
    public void onClick_UIT(final Object o, final int n) {
        this.menu.notifyGroupChanged();
        this.factory.landmarks.getSideView().clearTarget();
    }
}
