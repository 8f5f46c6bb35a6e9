/*
 * Menu click handler that hands the stored waypoint to the editor's centerOnWaypoint and does
 * nothing else itself.
 */
package app.landmarks;

class JumpToWaypointClickListener implements ClickListener {
	final SetRouteMenu editor;
	private final Feature waypoint;

	JumpToWaypointClickListener(SetRouteMenu editor, Feature waypoint) {
		this.editor = editor;
		this.waypoint = waypoint;
	}

	@Override
	public void onClick_UIT(Object menu, int id) {
		editor.centerOnWaypoint(waypoint);
	}

}
