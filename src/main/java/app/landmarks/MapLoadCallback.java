/*
 * Display action that loads its stored online map through the owner manager when performed,
 * passing on the flags and the replaced layer id; layerItem is unused.
 */
package app.landmarks;

class MapLoadCallback implements MapDisplayAction {
	final OnlineMapsManager owner;
	private final OnlineMapItem map;

	MapLoadCallback(OnlineMapsManager owner, OnlineMapItem map) {
		this.owner = owner;
		this.map = map;
	}

	@Override
	public void perform(UiContext app, MapSource layerItem, Coordinate replacedLayerId, int flags) {
		owner.loadLayer(app, map, flags, replacedLayerId);
	}

}
