/*
 * Adds a waypoint to the overlay menus as a SimpleItem on the plugin's display, and reports
 * success unconditionally.
 */
package app.landmarks;

public class WaypointEventHandler {
	private final LandmarksPlugin toolkit;

	public WaypointEventHandler(LandmarksPlugin toolkit) {
		this.toolkit = toolkit;
	}

	/**
	 * Adds the specified waypoint to the overlays.
	 */
	public boolean handleWaypoint(Feature waypoint) {
		toolkit.getMenus().add(SimpleItem.obtain(toolkit.getDisplay(), waypoint));
		return true;
	}
}
