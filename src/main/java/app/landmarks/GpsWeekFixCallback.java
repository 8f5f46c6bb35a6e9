/*
 * Click handler for the GPS week rollover menu entry; on click it asks the owner's manager to fix
 * the captured track, using the item taken from the stored menu.
 */
package app.landmarks;

class GpsWeekFixCallback extends ClickHandler {
	final LandmarkFeature owner;
	
	private final LandmarkActionMenu item;
	private final AreaSet track;
	
	GpsWeekFixCallback(LandmarkFeature owner_, Object stateContainer, LandmarkActionMenu item_, AreaSet track_) {
		super(stateContainer);
		this.owner = owner_;
		this.item = item_;
		this.track = track_;
	}

	@Override
	public void handleClick(Object dialog, int id) {
		// The dialog and id arguments are not used; the menu and track come from construction.
		this.owner.manager.fixGpsWeekRollout(this.item.getItem(), this.track);
	}
}
