/*
 * Menu click handler bound to one waypoint set and one node index. A click only asks the editor to
 * confirm deleting that waypoint.
 */
package app.landmarks;

class DeleteWaypointClickListener implements ClickListener {
	final SetRouteMenu editor;
    private final PolygonData route;
	private final int index;

	DeleteWaypointClickListener(SetRouteMenu editor, PolygonData route, int index) {
		this.editor = editor;
		this.route = route;
		this.index = index;
	}

	@Override
	public void onClick_UIT(Object menu, int id) {
		editor.confirmDeleteWaypoint(route, index);
	}

}
