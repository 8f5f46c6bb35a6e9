/*
 * Routes clicks on the hide, details and copy entries to the owner's handleMenuClick, passing the
 * clicked id.
 */
package app.landmarks;

class CopyActionHandler extends ClickHandler {

    final LocationMenuController owner;

    public CopyActionHandler(LocationMenuController owner) {
        super(owner);

        this.owner = owner;
    }

    @Override
    public void handleClick(Object dialog, int id) {
        owner.handleMenuClick(owner.appContext, id);
    }
}
