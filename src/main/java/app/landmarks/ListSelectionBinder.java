package app.landmarks;

/**
 * Action button that opens the sort menu. Its enabled state follows afterPlaceChanged events.
 */
public class ListSelectionBinder extends FloatingActionHandler implements Closeable2, EventListener {
    private final Explorer content;
    private final PlaceEvents placeEvents;

    public ListSelectionBinder(Explorer content, ExplorerListView listView, ToolbarContainer toolbarHost, int buttonType) {
        super(toolbarHost, listView, buttonType);
        this.content = content;
        placeEvents = content.getContent().getEvents();
        // Registers at priority 50 on construction. close must be called to unregister.
        placeEvents.afterPlaceChanged.addListener(this, 50);
    }

    //----------------------------
    // public members
    //----------------------------

    @Override
    public void close() {
        placeEvents.afterPlaceChanged.removeListener(this);
    }

    @Override
    protected void onFabClick() {
        content.showSortMenu();
    }

    //----------------------------
    // event handlers
    // place changed
    //----------------------------

    // Matches the button's enabled state to the new box.

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        if (source == placeEvents.afterPlaceChanged) {
            // Expects the event args to hold a Place under the Place.class key.
            setVisibleFlag(
                    args.get(Place.class).isNavigable());
        }
    }
}
