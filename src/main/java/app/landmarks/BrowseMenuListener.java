/*
 * Reacts to a tap in the browse menu: the browse entry syncs the place group and dismisses the
 * host, while tapping a different place selects it and rebuilds the menu in place.
 */
package app.landmarks;

/*
* Handles clicks in the landmark browse menu.
* */
class BrowseMenuListener implements ClickListener {

	final PlaceMenuBuilder owner;

	private final IconSpinnerAdapter menu;


	BrowseMenuListener(PlaceMenuBuilder owner, IconSpinnerAdapter menu) {
		this.owner = owner;
		this.menu = menu;
	}


	@Override
	public void onClick_UIT(Object sender, int position) {
		ListItem item = menu.getItemAt(position);
		if(item.getId()==StringResources.landmarks_submenu_browse) {
			owner.places.getGroup().onExplorerLifecycleSync();
			owner.host.dismiss();
		} else if(item.getValue() instanceof PlaceDescriptor) {
			PlaceDescriptor place = item.getAs(PlaceDescriptor.class);
			// Tapping the place that is already selected does nothing, so the menu is not rebuilt.
			if(!place.equals(owner.places.getSelected())) {
				owner.places.setSelected(place);
				owner.populateMenu(menu);
				menu.notifyChanged();
			}
		}
	}

}
