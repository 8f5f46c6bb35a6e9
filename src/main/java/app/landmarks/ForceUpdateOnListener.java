/*
 * Click handler that turns forced updating on for one online tile layer, whatever the click source
 * or flags.
 */
package app.landmarks;

class ForceUpdateOnListener implements ClickListener {
	final OnlineMapsManager owner;
	private final OnlineTileLayer ol;

	ForceUpdateOnListener(OnlineMapsManager owner, OnlineTileLayer ol) {
		this.owner = owner;
		this.ol = ol;
	}

	@Override
	public void onClick_UIT(Object source, int flags) {
		ol.setForceUpdate(true);
	}

}
