/*
 * Keeps the map centre's altitude filled from a DEM view that the store creates under the name
 * "ON_MAP_DEM_INFO". register() fills the centre once, sets the view as the canvas elevation
 * source when the experimental 3D flag is on, and listens for location changes. close() undoes all
 * three steps and detaches the view.
 */
package app.landmarks;

// creates a DEM view which is used to update current map altitude
public class ElevationInfoUpdater implements Closeable2, EventListener {
	private final MapCanvasView mapCanvas;
	private final MapEvents mapEvents; 
	private final DemView demView;
	
	public ElevationInfoUpdater(final MapScreenController mapScreen, final DemStoreManager demDb) {
		this.mapCanvas = mapScreen.getMapNavigation();
		this.mapEvents = mapCanvas.getListeners();
		this.demView = demDb.requestInstance("ON_MAP_DEM_INFO");
		demView.setLoadMissing(false);
	}
	
	public void register() {
		ensureDataReady();
		if (TileMapRenderer.EXPERIMENTAL_3D) {
			mapCanvas.setElevationSource(demView);
		}
		mapEvents.locationChanging.addListener(this, 0);
	}

	@Override
	public void close() {
		mapEvents.locationChanging.removeListener(this);
		// The elevation source is cleared whether or not register() set it.
		mapCanvas.setElevationSource((DataSource)null);
		demView.detach();
	}
	
	// the instance used to query altitude info
	public DemView getInfoItem() {
		return demView;
	}
	
	public void refresh() {
		ensureDataReady();
		mapCanvas.postInvalidateCanvas();
	}
	
	/**
	 * The centre is only looked up when it has no altitude yet, so an altitude already present is
	 * never overwritten.
	 */
	private void ensureDataReady() {
		final AltitudePoint center = mapCanvas.getCenter();
		if (!center.hasAltitude()) {
			updateAltitude(center);
		}
	}
	
	private void updateAltitude(final AltitudePoint center) {
		final float height = demView.valueAt(center);
		// NaN means the view has no value at that point. The centre is then left without an
		// altitude rather than being set to NaN.
		if (!Float.isNaN(height)) {
			center.setTotalAltitude(height);
		}
	}
	
	@Override
	public void onEvent(final EventSource2 ev, final EventArgs args) {
		if (ev == mapEvents.locationChanging) {
			// The test is made on the event's second argument, but the update is applied to the
			// canvas centre.
			if (!((AltitudePoint)args.getSecond()).hasAltitude()) {
				updateAltitude(mapCanvas.getCenter());
			}
		}
	}
}
