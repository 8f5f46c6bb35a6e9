package app.landmarks;

/**
 * Result container for parsed URIs
 */
public class LocationTarget {
	public final AltitudePoint location;
	public final String label;
	public final int accuracy;
	public final AreData geometry;

	public final String query;
	public final AltitudePoint queryLocation;
	public final int zoomLevel;

	/** regular POI position info */
	public LocationTarget(AltitudePoint location, String label) {
		this.location = location;
		this.label = label;
		this.accuracy = 0;
		this.geometry = null;
		this.query = null;
		this.queryLocation = null;
		this.zoomLevel = 0;
	}

	/** geometry with label */
	public LocationTarget(AreData geometry, String label) {
		this.location = null;
		this.label = label;
		this.accuracy = 0;
		this.geometry = geometry;
		this.query = null;
		this.queryLocation = null;
		this.zoomLevel = 0;
	}

	/** regular POI position info including map zoom level */
	public LocationTarget(AltitudePoint location, String label, int accuracy, int zoomLevel) {
		this.location = location;
		this.label = label;
		// stores the zoom hint
		this.accuracy = zoomLevel;
		this.geometry = null;
		if (accuracy > 0) {
			this.location.setQuality(accuracy);
		}
		this.query = null;
		this.queryLocation = null;
		this.zoomLevel = 0;
	}

	/** query with optional position and map zoom level */
	public LocationTarget(String query, AltitudePoint queryLocation, int zoomLevel) {
		this.location = null;
		this.label = null;
		this.accuracy = 0;
		this.geometry = null;
		this.query = query;
		this.queryLocation = queryLocation;
		this.zoomLevel = zoomLevel;
	}
}
