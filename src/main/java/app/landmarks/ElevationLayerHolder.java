/*
 * Holds an optional ElevationLayer2 and forwards queries to it. Without a layer, it reports no
 * layer and returns null views. Views are released by detaching them, and null views are skipped.
 */
package app.landmarks;

public class ElevationLayerHolder {
	private ElevationLayer2 elevationLayer = null;
	
	public ElevationLayerHolder setLayer(final ElevationLayer2 value) {
		elevationLayer = value;
		return this;
	}
	
	public boolean hasLayer() {
		// A layer that is set but has no loaded store also counts as absent.
		return elevationLayer != null ? elevationLayer.isLoaded() : false;
	}
	
	public DemView findMapLayer(final String name) {
		return elevationLayer != null ? elevationLayer.findMapLayer(name) : null;
	}
	
	public void releaseMap(final DemView demView) {
		if (demView != null) {
			demView.detach();
		}
	}
}
