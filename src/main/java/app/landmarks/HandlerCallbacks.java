/*
 * Receives the groups found by the folder scan in LandmarkEventHandler.openItem and opens each
 * group in a multi-select list, using the owner's explorer and plugin context.
 */
package app.landmarks;

class HandlerCallbacks extends ScanResultSink {

	final LandmarkEventHandler owner;
    
    HandlerCallbacks(final LandmarkEventHandler owner) {
		this.owner = owner;
    }
    
	@Override
    public void onWaypoints(CachedTypedPrimitive item) {
        // Waypoints arrive as a single item and are first wrapped in a StateOverlay with the
        // owner's view model; the other callbacks pass their adapter straight through.
        MultiSelectItemsAdapter.openMultiSelect(owner.context, owner.mapLayer, StateOverlay.create(owner.viewModel, item));
    }

	@Override
    public void onSets(SegmentListAdapter items) {
        MultiSelectItemsAdapter.openMultiSelect(owner.context, owner.mapLayer, items);
    }
    
	@Override
    public void onRoutes(LandmarkListAdapter2 items) {
        MultiSelectItemsAdapter.openMultiSelect(owner.context, owner.mapLayer, items);
    }
    
	@Override
    public void onAreas(FolderListAdapter2 items) {
        MultiSelectItemsAdapter.openMultiSelect(owner.context, owner.mapLayer, items);
    }
    
	@Override
	public void onLandmarks(LandmarkExplorerAdapter items) {
        MultiSelectItemsAdapter.openMultiSelect(owner.context, owner.mapLayer, items);
    }
    
    @Override
	public void onOther(LandmarkListAdapter items) {
        MultiSelectItemsAdapter.openMultiSelect(owner.context, owner.mapLayer, items);
    }
}
