/*
 * Turns a click on a waypoint or picture item into creation at a fixed location captured when the
 * menu was built. The target is read from the section builder at click time, and the location menu
 * is hidden. Other ids are ignored.
 */
package app.landmarks;

class OfflineCreateClickListener implements ClickListener {
	final OfflineCreateMenu owner;
	private final LandmarkSectionBuilder menu;
	private final Coordinate location;

	OfflineCreateClickListener(OfflineCreateMenu owner, LandmarkSectionBuilder menu, Coordinate location) {
		this.owner = owner;
		this.menu = menu;
		this.location = location;
	}

	@Override
	public void onClick_UIT(Object sender, int cellId) {
		if (cellId == StringResourceIds.landmarks_explorer_name_waypoint)
			this.owner.createWaypointAtLocation(this.menu.getSource(), this.location, true);
		else if (cellId == StringResourceIds.landmarks_explorer_name_picture)
			this.owner.createPictureAt(this.menu.getSource(), this.location, true);
	}
}
