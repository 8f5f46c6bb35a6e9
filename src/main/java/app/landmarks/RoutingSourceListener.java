/*
 * Applies a spinner pick in the routing dialog by looking up the service at the clicked position
 * and passing it to updateSelection.
 */
package app.landmarks;

import java.util.ArrayList;

class RoutingSourceListener implements ClickListener {

	/**
	 * The same list the dialog filled its drop-down from, so a position maps to the matching
	 * service.
	 */
	private final ArrayList routes;
	
	RoutingSourceListener(final AutoRoutingDialog dialog, final ArrayList routes) {
		this.dialog = dialog;
		this.routes = routes;
	}

	@Override
	public void onClick_UIT(final Object source, final int position) {
		AutoRoutingDialog dlg = this.dialog;
		RoutingService route = (RoutingService)routes.get(position);
		dlg.updateSelection(route);
	}


	final AutoRoutingDialog dialog;
}
