/*
 * Runs after a waypoint delete is confirmed: removes the node at the stored index and invalidates
 * the map canvas. The index was fixed when the menu was built.
 */
package app.landmarks;

class DeleteWaypointTask extends SafeTask {
	final SetRouteMenu editor;
    private final PolygonData route;
	private final int index;

    DeleteWaypointTask(SetRouteMenu editor, Object client, PolygonData route, int index) {
		super(client);
		this.editor = editor;
		this.route = route;
		this.index = index;
	}

	@Override
	public void runTask() {
		route.removeAt(index);
		editor.mapController.invalidateCanvas();
	}
}
