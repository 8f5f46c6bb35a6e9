/*
 * Creator for editing a set route stored as a Track. It uses SetRouteMenu for context menus,
 * SegmentLineLayer for drawing, and a DrawToggleBar bound to that overlay. Points are appended to
 * the track's waypoint set under the lock, and selecting a point clears the pending new-segment
 * flag.
 */
package app.landmarks;

public class SetRouteCreator  extends LandmarkCreator2 {
	private final Track route;

	public SetRouteCreator(CoreBuilder host, LandmarksPlugin plugin, WaypointItem2 def, int id) {
		// The id argument is not used; the base gets -1 instead.
		super(host, plugin, def, -1);
		route = (Track) def.getFeature(Track.class);
		// A new segment is started as soon as the creator is built.
		route.startSegment();
		updateAltitudes = true;
	}

	@Override
	protected CellDecorator createCellDecorator() {
		return new SetRouteMenu(context, appComponents, this);
	}

	@Override
	protected OverlayRenderer createOverlay() {
		return new SegmentLineLayer(context, appComponents, this);
	}
	
	@Override 
	protected ButtonBar2 createButtonBar(LandmarkPanel host) {
		// The cast depends on createOverlay returning a SegmentLineLayer and on overlay being set
		// before the button bar is built.
		DrawToggleBar actions = new DrawToggleBar(context, host, this, (SegmentLineLayer) overlay);
		boolean askForNames = AppEnvironment.registry.getBoolean("landmarks.creator.sets.ask_for_names", true); 
    	boolean fillTime = AppEnvironment.registry.getBoolean("landmarks.creator.sets.fill_time", true); 
    	boolean fillElevation = AppEnvironment.registry.getBoolean("landmarks.creator.sets.fill_elevation", true);
    	
		actions.createDrawButton();
    	actions.addWaypoint(askForNames, fillTime, fillElevation);
		actions.createButton();
		return actions;
	}

	@Override
	public void addLandmark(Feature waypoint) {
		synchronized(lock) {
        	// Adding, marking dirty and refreshing all happen under lock, so they are not
        	// interleaved with a locked deleteSelected.
        	route.addWaypoint(waypoint);
        	markDirty();
        	refreshUi();
        }
	}
	
	@Override
    public void deleteSelected() {
        synchronized(lock) {
        	removeLandmarkAt(getSelectedIndex());
       		// After the removal, if the landmarks report a change, the map moves to the point now
       		// at the selected index, using the user source constant.
       		if (landmarks.isModified()) mapController.moveToLocation(landmarks.getPointAt(getSelectedIndex()), MapCanvasView.SOURCE_USER);
       	}
    }

	@Override
	public void selectLandmark(int index, boolean focus) {
		super.selectLandmark(index, focus);
		route.setStartNewSegment(false);
	}

}
