/*
 * Posted task that refreshes a PlaceListSideView while keeping its scroll position, run through
 * SafeTask with the view as owner.
 */
package app.landmarks;

class RefreshTask3 extends SafeTask {

	final PlaceListSideView view;
	
	RefreshTask3(PlaceListSideView view, Object owner) {
		super(owner);
		this.view=view;
	}
	
	@Override
	public void runTask() {
		view.refreshPosition();
	}

}
