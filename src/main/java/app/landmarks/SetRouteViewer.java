/*
 * Shows a set route using SetRouteLayer and the default cell decorator. Its button bar has only an
 * add-waypoint button configured by the sets registry flags.
 */
package app.landmarks;

public class SetRouteViewer  extends LandmarkCreator2 {

	public SetRouteViewer(CoreBuilder host, LandmarksPlugin plugin, WaypointItem2 def, int id) {
		super(host, plugin, def, id);
	}
	
	@Override
	protected OverlayRenderer createOverlay() {
		return new SetRouteLayer(appComponents, this);
	}

	@Override
	protected CellDecorator createCellDecorator() {
		return new DefaultCellDecorator(context, appComponents, this);
	}

	@Override 
	protected ButtonBar2 createButtonBar(LandmarkPanel host) {
		ButtonBar2 actions = new ButtonBar2(context, host, this);

    	// These flags are read on each call and default to true, unlike DynamicColorRouteCreator's
    	// route flags, which default to false and are read once.
    	boolean askForNames = AppEnvironment.registry.getBoolean("landmarks.creator.sets.ask_for_names", true); 
    	boolean fillTime = AppEnvironment.registry.getBoolean("landmarks.creator.sets.fill_time", true); 
    	boolean fillElevation = AppEnvironment.registry.getBoolean("landmarks.creator.sets.fill_elevation", true);
    	
    	actions.addWaypoint(askForNames, fillTime, fillElevation);
		return actions;
	}
}
