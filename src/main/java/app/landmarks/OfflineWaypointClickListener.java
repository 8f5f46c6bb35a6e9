package app.landmarks;

class OfflineWaypointClickListener implements ClickHandler {
	final OfflineWaypointMenu owner;
	private final OfflineSource menu;

	OfflineWaypointClickListener(OfflineWaypointMenu paramOfflineWaypointMenu, OfflineSource paramOfflineSource) {
		this.owner = paramOfflineWaypointMenu;
		this.menu = paramOfflineSource;
	}

	@Override
	public void onClick_UIT(Object sender, int cellId) {
		if (cellId == StringResourceIds.landmarks_explorer_name_waypoint)
			this.owner.createWaypointAtLocation(this.menu.getPlace(), this.menu.getSource2(), false);
		else if (cellId == StringResourceIds.landmarks_explorer_name_picture) {
			this.owner.createPictureAt(this.menu.getPlace(), this.menu.getSource2(), false);
		}
	}
}
