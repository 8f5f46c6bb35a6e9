package app.landmarks;

/**
 * Represents a route or track on the map.
 */
public abstract class RouteExplorerItem extends SetExplorerItem implements ExpandableItemLayer {

    /**
     * Creates a new Explorer item.
     * @param landmarksLayer the owning Landmarks layer.
     * @param track the track represented by this item.
     */
    protected RouteExplorerItem(LandmarkActions landmarksLayer, Track2 track) {
        super(landmarksLayer, track);
        this.nameResId = StringResourceIds.landmarks_explorer_name_route;
        this.iconResId = DrawableRes.landmarks_explorer_cell_route_36;
    }

    @Override
    public int getPriority() {
        return 38;
    }

    /**
     * The item must also be a Track2, or this cast throws ClassCastException.
     */
    @Override
    public boolean isEditable() {
        return host.isEditable((Track2) item);
    }

    @Override
    public void onDeselect(OverlayRequest request) {
        host.removeItem(request, this);
    }
}
