/*
 * Forwards waypoint or picture clicks to its OfflineWaypointMenu. Both target and location are
 * read from the section builder at click time, and the location menu stays visible; other ids do
 * nothing.
 */
package app.landmarks;

class OfflineWaypointClickListener implements ClickListener {
	final OfflineWaypointMenu owner;
	private final LandmarkSectionBuilder menu;

	OfflineWaypointClickListener(OfflineWaypointMenu owner, LandmarkSectionBuilder menu) {
		this.owner = owner;
		this.menu = menu;
	}

	@Override
	public void onClick_UIT(Object sender, int cellId) {
		if (cellId == StringResourceIds.landmarks_explorer_name_waypoint)
			this.owner.createWaypointAtLocation(this.menu.getSource(), this.menu.getLocation(), false);
		else if (cellId == StringResourceIds.landmarks_explorer_name_picture) {
			this.owner.createPictureAt(this.menu.getSource(), this.menu.getLocation(), false);
		}
	}
}
