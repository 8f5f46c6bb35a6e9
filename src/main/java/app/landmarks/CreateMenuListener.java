package app.landmarks;

class CreateMenuListener implements ClickListener {
	final LandmarksExplorerMenu owner;
	private final CellGroup menu;
	private final PlaceDescriptor target;

	CreateMenuListener(LandmarksExplorerMenu paramLandmarksExplorerMenu, CellGroup paramIContainer, PlaceDescriptor paramLocalFolder) {
		this.owner = paramLandmarksExplorerMenu;
		this.menu = paramIContainer;
		this.target = paramLocalFolder;
	}

	@Override
	public void onClick_UIT(Object sender, int cellId) {
		menu.notifyGroupChanged();
		if (cellId == StringResourceIds.landmarks_explorer_name_waypoint)
			this.owner.createWaypointAt(this.target);
		else if (cellId == StringResourceIds.landmarks_explorer_name_picture)
			this.owner.collectCandidates(this.target);
	}
}
