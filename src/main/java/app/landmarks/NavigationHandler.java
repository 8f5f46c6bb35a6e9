/*
 * Starts navigation for the clicked travel mode, passing the owner's map center, read at click
 * time, to openNavigationItem.
 */
package app.landmarks;

class NavigationHandler extends ClickHandler {

    final LocationMenuController owner;

    public NavigationHandler(LocationMenuController owner) {
        super(owner);

        this.owner = owner;
    }

    @Override
    public void handleClick(Object dialog, int id) {
        owner.openNavigationItem(owner.appContext, id, owner.controller.getMapNavigation().getCenter());
    }
}
