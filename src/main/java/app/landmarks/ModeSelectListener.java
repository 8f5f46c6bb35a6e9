/*
 * Forwards the clicked route-menu id to AutoRoutingMode.onItemSelected, where -1 means manual
 * drawing.
 */
package app.landmarks;

class ModeSelectListener extends ClickHandler {

	ModeSelectListener(final AutoRoutingMode owner, final Object host) {
		super(host);
		this.owner = owner;
	}

	@Override
	public void handleClick(final Object source, final int id) {
		this.owner.onItemSelected(id);
	}

	final AutoRoutingMode owner;
}
