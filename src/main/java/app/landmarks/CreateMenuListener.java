/*
 * Routes clicks on the create-menu cells built by LandmarksExplorerMenu to its waypoint or picture
 * creation, for the one target captured when the menu was built.
 */
package app.landmarks;

class CreateMenuListener implements ClickListener {
	final LandmarksExplorerMenu owner;
	private final CellGroup menu;
	private final PlaceDescriptor target;

	CreateMenuListener(LandmarksExplorerMenu owner, CellGroup menu, PlaceDescriptor target) {
		this.owner = owner;
		this.menu = menu;
		this.target = target;
	}

	@Override
	public void onClick_UIT(Object sender, int cellId) {
		// The group is notified before either action runs, so a cell id that matches neither
		// resource still triggers that notification.
		menu.notifyGroupChanged();
		if (cellId == StringResourceIds.landmarks_explorer_name_waypoint)
			this.owner.createWaypointAt(this.target);
		else if (cellId == StringResourceIds.landmarks_explorer_name_picture)
			this.owner.collectCandidates(this.target);
	}
}
