/*
 * Adds a target cell to a landmarks submenu each time its place manager switches to the root
 * place, provided the side view currently has a target. The constructor registers for place
 * changes and for the submenu's removal event. The removal event unregisters both listeners, so
 * the watcher goes quiet once the submenu is gone.
 */
package app.landmarks;

public class LandmarkPlaceWatcher implements EventListener {
    private final UiContext host;
    private final LandmarksPlugin model;
    private final LandmarksSubmenu2 submenu;

    private final SideViewEvents sideViewEvents;
    private final PlaceEvents placeEvents;

    public LandmarkPlaceWatcher(UiContext host, LandmarksPlugin model, LandmarksSubmenu2 submenu) {
        this.host = host;
        this.model = model;
        this.submenu = submenu;
        this.sideViewEvents = this.submenu.getEventsHandler();
        this.placeEvents = this.submenu.getPlaceManager().getEvents();

        register();
    }

    private void register() {
        placeEvents.placeChanged.addListener(this, 0);
        sideViewEvents.removedEvent.addListener(this);
    }

    private void unregister() {
        placeEvents.placeChanged.removeListener(this);
        sideViewEvents.removedEvent.removeListener(this);
    }

    /**
     * Adds nothing when the side view has no target. Otherwise the single target item is wrapped
     * in a list titled with the target explorer name and added as one cell.
     */
    private void addTargetCell(PlaceNavigator menu, RootPlace2 place) {
        if (place instanceof RootPlace2) {
            final MapLayer landmark = model.getSideView().getTarget();
            if (landmark != null) {
                final PlaceItemList itemList =
                        PlaceItemList.fromItem(model, landmark,
                                ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_target));

                menu.add(new MarkerListCell(host, model, submenu, itemList));
            }
        }
    }

    @Override
    public void onEvent(EventSource2 event, EventArgs args) {
        if (event == sideViewEvents.removedEvent) {
            unregister();
        } else if (event == placeEvents.placeChanged) {
            AppLog.debugCall(this, "onPlaceChanged");
            // The first event argument is the new place; places other than RootPlace2 are ignored.
            final Place place = (Place) args.getFirst();

            if (place instanceof RootPlace2) {
                addTargetCell(submenu.getPlaceManager(), (RootPlace2) place);
            }
        }
    }
}
