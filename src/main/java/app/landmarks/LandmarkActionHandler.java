/*
 * Routes clicks on the landmark format, canvas resolution and landmark size entries to the owner's
 * handleLandmarkClick.
 */
package app.landmarks;

class LandmarkActionHandler extends ClickHandler {

    final LocationMenuController owner;

    public LandmarkActionHandler(LocationMenuController owner) {
        super(owner);

        this.owner = owner;
    }

    @Override
    public void handleClick(Object dialog, int id) {
        owner.handleLandmarkClick(owner.appContext, id);
    }
}
