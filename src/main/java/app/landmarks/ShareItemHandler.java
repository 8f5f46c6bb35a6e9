package app.landmarks;

class ShareItemHandler extends ClickHandler {

    final LocationMenuController owner;

    public ShareItemHandler(LocationMenuController owner) {
        super(owner);

        this.owner = owner;
    }

    @Override
    public void handleClick(Object dialog, int id) {
        // The location is wrapped in a Feature before opening. The other handlers pass
        // it raw.
        owner.openItem(owner.appContext, id, new Feature(owner.controller.getMapNavigation().getCenter()));
    }
}
