/*
 * Handles the choice made in the location dialog of GeoStatusView. Save exports the point and
 * open-with shows the share menu, each through the owner's LandmarksPlugin with copyNamedPoint()
 * of the fix captured when the dialog opened. Other ids do nothing.
 */
package app.landmarks;

/*
 * Handles the share and save actions of the location dialog.
 */
class LocationMenuListener implements ItemSelectListener {
	
	final GeoStatusView owner;
	private final NamedPoint location;
	LocationMenuListener(GeoStatusView owner, NamedPoint location) {
		this.owner = owner;
		this.location = location;
	}

	
	@Override
	public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int id) {
		if (id == StringResourceIds.core_button_save) {
			// save location
			owner.shareHandler.exportAs(owner.host.getContext(),location.copyNamedPoint());
		} else if (id == StringResourceIds.core_button_open_with) {
			owner.shareHandler.displayMenu(owner.host,
					new Feature(location.copyNamedPoint()));
		}
	}
	
}
