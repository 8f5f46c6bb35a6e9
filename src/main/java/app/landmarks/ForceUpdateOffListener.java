/*
 * Click handler that turns forced updating off for one online tile layer, whatever the click
 * source or flags.
 */
package app.landmarks;

class ForceUpdateOffListener implements ClickListener {
	final OnlineMapsManager owner;
	private final OnlineTileLayer ol;

	ForceUpdateOffListener(OnlineMapsManager owner, OnlineTileLayer ol) {
		this.owner = owner;
		this.ol = ol;
	}

	@Override
	public void onClick_UIT(Object source, int flags) {
		ol.setForceUpdate(false);
	}

}
