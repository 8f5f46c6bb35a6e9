package app.landmarks;

/**
 * Represents a Waypoints Set item.
 */
public abstract class SetExplorerItem extends WaypointItem2 {

    @Override
    public Object getItem(int position) {
        return cachedIcon(position);
    }

    /**
     * Both createLayer and getView build a new cell on each call through getItem.
     */
    @Override
    public ItemState createLayer(UiContext context, int position) {
        return getItem(context, position);
    }

    @Override
    public MapLayer getView(UiContext context, int position) {
        return getItem(context, position);
    }

    /**
     * Create a new Landmark or Group Explorer item.
     * @param landmarksLayer the parent Landmarks layer.
     * @param set the waypoints folder managed by the item.
     */
    protected SetExplorerItem(LandmarkActions landmarksLayer,
                              LandmarkNode set) {
        super(landmarksLayer, set);
        this.nameResId = StringResourceIds.landmarks_explorer_name_set;
        this.iconResId = DrawableRes.landmarks_explorer_cell_set_36;
    }

    public Feature cachedIcon(int position) {
        return ((LandmarkNode) item).featureAt(position);
    }

    @Override
    public int indexOf(Object object) {
        // Returns -1 for anything that is not a Feature.
        return object instanceof Feature
                ? ((LandmarkNode) item).indexOf((Feature) object)
                : -1;
    }

    @Override
    public LocationExplorerItem getItem(UiContext context, int position) {
        // Resolves the position to its feature, then defers to the abstract overload.
        return createSetCell(context, ((LandmarkNode) item).featureAt(position));
    }

    /**
     * Gets the MapLayer for a waypoint or location.
     * @param context the Activity execution context.
     * @param location the waypoint for which to create an inner MapLayer.
     * @return an MapLayer cell for the waypoint.
     */
    public abstract LocationExplorerItem createSetCell(UiContext context, Feature location);

    @Override
    public int getPriority() {
        return 52;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean canCopySelection() {
        return true;
    }

    @Override
    public void attachItem(OverlayRequest request, TypedItemList model) {
        // The cast requires the concrete subclass to implement ExplorerDataSource; otherwise it
        // throws ClassCastException.
        new LandmarkChangePublisher(request.getMap())
                .publishChanges((ExplorerDataSource) this, model);
    }
}
