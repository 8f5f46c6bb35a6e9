/*
 * Feeds headings from location fixes to the map-state controller. For a changed fix, setLocation()
 * schedules an update: the first call adds this object as a source, and later calls promote it
 * only when the interval switches between 60 (no heading) and 40 (heading). Headings after the
 * first call are passed on as a 750 ms smooth update, and finish() removes the source.
 */
package app.landmarks;

public class LocationUpdater implements Finishable, Disposable, AzimuthSource {
	private final CanvasPitchController scheduler;
	/**
	 * Returned as the priority: 60 without a heading, 40 with one.
	 */
	private int interval=60;
	private NamedPoint location = null;
	private boolean scheduled = false;
	
	/**
	 * Konstruktor
	 * @param interface0 Schnittstelle zur MapView
	 */
	public LocationUpdater(MapScreenController interface0, GeolocationManager geolocation) {
		// The GeolocationManager argument is not kept.
		scheduler = interface0.getMapNavigation().getMapState();
	}
	
	@Override
	public void dispose() { 
	}

	@Override
	public void finish() { 
		cancelUpdates();
	}
	
	/** Gibt einen neuen Standort an. Aktualisiert die Orientierung der Karte, bezuglich neuer Rotation.
	 * @param location0 der neue Standort
	 */
	public void setLocation(NamedPoint location0, boolean fixChanged) {
		location = location0;
		// Without fixChanged the point is only stored, for later reads by getAzimuthValue().
		if (fixChanged) {
			if (location != null && location.hasHeading()) {
				scheduleUpdate(location.getHeading());
			} else {
				scheduleUpdate(Float.NaN);
			}
		}
	}
	
	@Override
	public int getPriority() {
		return interval;		
	}
	

	@Override
	public boolean isAzimuthActive() {
		return false;
	}
	
	@Override
	public void addAzimuthListener(CanvasPitchController listener) {}
	@Override
	public void removeAzimuthListener(CanvasPitchController listener) {}
	
	@Override
	public float getAzimuthValue() { 
		// Read once so that the check and getHeading() see the same point even if setLocation()
		// replaces it in between.
		NamedPoint loc = location;
		if (loc != null && loc.hasHeading()) {
			return loc.getHeading();
		}
		// A missing point or heading reports 0 rather than NaN.
		return 0f;
	}
	
	private void cancelUpdates() {
		if (scheduled) {
			scheduler.removeSource(this);
			scheduled = false;
		}
	}
	
	private void scheduleUpdate(float azimuth) {
		if (scheduled == false) {
			if (Float.isNaN(azimuth)) {
				interval=60;
			} else {
				interval=40;
			}
			// Example: a first fix with heading 90 sets the interval to 40 and adds the source,
			// with no smooth update on this call. A next fix without a heading changes 40 to 60
			// and promotes the source.
			scheduler.addSource(this);
			scheduled = true;
		} else {
			if (Float.isNaN(azimuth)) {
				if (interval==40) {
					interval=60;
					scheduler.promoteSource(this);
				}
			} else {
				if (interval==60) {
					interval=40;
					scheduler.promoteSource(this);
				}
				scheduler.updateAzimuthSmooth(this, azimuth, 750L);
			}
		}
	}
}
