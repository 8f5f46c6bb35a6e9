/*
 * Task posted to the view context that refreshes a details panel from the map's current centre.
 */
package app.landmarks;

class LocationDetailsRefresher extends SafeTask {
	final LocationDetailsView panel;
	LocationDetailsRefresher(LocationDetailsView panel, Object client) {
		super(client);
		this.panel = panel;
	}

	@Override
	public void runTask() {
		LocationDetailsView.updateDetailsOf( this.panel, this.panel.locationState.getCenterWrapper() );
	}
	
}
