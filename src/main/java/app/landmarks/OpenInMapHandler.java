/*
 * Opens the map center, read at click time, in the map service whose entry was clicked, via
 * openLocationItem.
 */
package app.landmarks;

class OpenInMapHandler extends ClickHandler {

    final LocationMenuController owner;

    public OpenInMapHandler(LocationMenuController owner) {
        super(owner);

        this.owner = owner;
    }

    @Override
    public void handleClick(Object dialog, int id) {
        owner.openLocationItem(owner.appContext, id, owner.controller.getMapNavigation().getCenter());
    }
}
