/*
 * Opens the owner's route menu when the routing button is clicked, ignoring the source and id.
 */
package app.landmarks;

class RoutingButtonListener implements ClickListener {

	RoutingButtonListener(final RoutingButtonPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick_UIT(final Object source, final int id) {
		this.panel.owner.showRouteMenu();
	}

	
	final RoutingButtonPanel panel;
}
