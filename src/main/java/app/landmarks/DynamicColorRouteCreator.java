/*
 * Creates routes and classifies them by a two-character "dyncolor" tag. A first character of 'L'
 * marks a slope route, 'B' a measure route, and any other value a plain route. The static helpers
 * build and test routes by that tag, and the instance uses the same test to pick its overlay,
 * button bar and panel title and icon. When a slope route gets a point without altitude, an
 * elevation dialog is shown instead, and the point is inserted later through
 * onTapPointSynchronized under the creator's lock.
 */
package app.landmarks;

import java.io.IOException;

public class DynamicColorRouteCreator extends LandmarkCreator2 {
	/**
	 * These three flags are static final, so they are read once when the class loads, and later
	 * registry changes do not reach them.
	 */
	private final static boolean askForNames = AppEnvironment.registry.getBoolean("landmarks.creator.routes.ask_for_names", false); 
	private final static boolean fillTime = AppEnvironment.registry.getBoolean("landmarks.creator.routes.fill_time", false); 
	private final static boolean fillElevation = AppEnvironment.registry.getBoolean("landmarks.creator.routes.fill_elevation", false);
	
	/**
	 * Matches only a valid LandmarkData whose "dyncolor" tag is exactly two characters starting
	 * with 'L'; e.g. "LL" matches, while "L", "L12" or null do not. Only the first character is
	 * checked.
	 */
	public static boolean isSlopeRoute(Entity landmark) {
		if (!(landmark instanceof LandmarkData) || !(landmark.isValid())) return false;
		String color = landmark.getTagMap().getString("dyncolor");
		if ((color == null) || (color.length() != 2)) return false;
		return (color.charAt(0) == 'L');
	}

	/**
	 * Same tag test as isSlopeRoute, but on raw Extensions, with no type or validity check.
	 */
	public static boolean isSlopeObject(Extensions data) {
		String color = data.getString("dyncolor");
		if ((color == null) || (color.length() != 2)) return false;
		return (color.charAt(0) == 'L');
	}

	public static boolean isMeasureRoute(Entity landmark) {
		if (!(landmark instanceof LandmarkData) || !(landmark.isValid())) return false;
		String color = landmark.getTagMap().getString("dyncolor");
		if ((color == null) || (color.length() != 2)) return false;
		return (color.charAt(0) == 'B');
	}

	public static boolean isMeasureObject(Extensions data) {
		String color = data.getString("dyncolor");
		if ((color == null) || (color.length() != 2)) return false;
		return (color.charAt(0) == 'B');
	}

	/**
	 * Names the route from the localized slope label plus the serial, e.g. serial 3 gives "<label>
	 * 3". It sets white as the color and "LL" as dyncolor, so isSlopeRoute accepts the result.
	 */
	public static LandmarkData newSlopeRoute(int serial) {
		StringBuilder sb = new StringBuilder();
		sb.append(ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_slope));
		sb.append(" ");
		sb.append(serial);
		Extensions data = new Extensions(sb.toString());
		data.putString("color", "#ffffff");
		data.putString("dyncolor", "LL");
		return new LandmarkData(data);
	}

	/**
	 * Built like newSlopeRoute, but dyncolor is "BF", so isMeasureRoute accepts the result and
	 * isSlopeRoute does not.
	 */
	public static LandmarkData newMeasureRoute(int serial) {
		StringBuilder sb = new StringBuilder();
		sb.append(ResourceStrings.getString(StringResourceIds.landmarks_create_measure_title));
		sb.append(" ");
		sb.append(serial);
		Extensions data = new Extensions(sb.toString());
		data.putString("color", "#ffffff");
		data.putString("dyncolor", "BF");
		return new LandmarkData(data);
	}
	
	public DynamicColorRouteCreator(CoreBuilder host, LandmarksPlugin plugin, WaypointItem2 def, int id) {
		super(host, plugin, def, id);
		// Turns on the selection display and makes the cell decorator read-only. This uses
		// cellDecorator right after super, so the base constructor must already have set it.
		selectionVisible = true;
		cellDecorator.setEditable(false);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
        if (isSlopeRoute(landmarks) || isMeasureRoute(landmarks)) {
        	panel.setTitle(landmarks.getName());
        	if (isSlopeRoute(landmarks))
        		panel.setIcon(DrawableRes.app_action_landmarks_compute_slope_24);
        	else
        		panel.setIcon(DrawableRes.app_action_landmarks_measure_24);
        	if (landmarks.isVisible())
        		addCurrentLocation(true);
        }
        else
        	if (landmarks.isVisible())
        		addLocation(askForNames, fillTime, fillElevation);
	}

	@Override
	protected CellDecorator createCellDecorator() {
		return new DefaultCellDecorator(context, appComponents, this);
	}

	@Override
	protected OverlayRenderer createOverlay() {
		return isMeasureRoute(landmarks) ? new PlainDistanceLayer(appComponents, this)
				: isSlopeRoute(landmarks) ? new SlopeDistanceLayer(appComponents, this)
				: new DistanceLayer(appComponents, this);
	}
	
	@Override 
	protected ButtonBar2 createButtonBar(LandmarkPanel host) {
		// Slope and measure routes get a current-location button; others get an add-waypoint
		// button configured by the flags. createButton is called after either choice.
		ButtonBar2 actions = new ButtonBar2(context, host, this);
        if (isSlopeRoute(landmarks) || isMeasureRoute(landmarks))
    		actions.addLocation(true);
        else
    		actions.addWaypoint(askForNames, fillTime, fillElevation);
		actions.createButton();
		return actions;
	}

	@Override
	protected void persist() throws IOException {
        // Only a route with more than one point goes through the base persist. With one point or
        // none, the landmarks are deleted.
        if (landmarks.size() > 1)
            super.persist();
        else
            session.getDisplay().doDeleteLandmark(landmarks, true, null);
	}

	@Override
	protected void insertLandmark(Feature location) {
        if (isSlopeRoute(landmarks)) {
        	AltitudePoint target = location.getPosition();
        	if (!target.hasAltitude()) {
                WaypointPlaceCallback callback = new WaypointPlaceCallback(this, this, target, location);
                new ElevationDialog(context.getActivity(), StringResourceIds.landmarks_explorer_name_location,
                		DrawableRes.landmarks_explorer_cell_waypoint_36, callback).show();
        	} else
        		super.insertLandmark(location);
        } else 
        	super.insertLandmark(location);
	}

	/**
	 * Finishes a deferred insert from WaypointPlaceCallback. It holds lock so the insert does not
	 * interleave with other code synchronized on the same lock.
	 */
	protected void onTapPointSynchronized(Feature tapPoint) {
		synchronized(lock) {
			super.insertLandmark(tapPoint);
		}
	}

}
