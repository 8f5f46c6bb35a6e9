package app.landmarks;

class ShareItemHandler extends ClickHandler {

    final LocationMenuController owner;

    public ShareItemHandler(LocationMenuController owner) {
        super(owner);

        this.owner = owner;
    }

    @Override
    public void handleClick(Object dialog, int id) {
        // The location is wrapped in an ExplorerWaypoint before opening. The other handlers pass
        // it raw.
        final LatLon l = new ExplorerWaypoint(owner.controller.getMapNavigation().getLocation());
        owner.openItem(owner.appContext, id, l);
    }
}
