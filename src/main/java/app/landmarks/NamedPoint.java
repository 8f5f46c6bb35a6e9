/*
 * Adds a name, id, visibility, speed and heading to an altitude point. The position reset chain is
 * extended so that a move, setLatLon or a copy from a non-named coordinate also clears these
 * fields. Copy methods are overridden, so copies made through the AltitudePoint or GeoPoint entry
 * points come out as NamedPoint instances.
 */
package app.landmarks;

/**
 * Adds name, id, visibility, speed and heading; NaN marks an unset speed or heading.
 */
public class NamedPoint extends AltitudePoint {

	private long pointId = 0;
	private boolean visible = true;
	private String name = null;
	private float speed = Float.NaN;
	private float heading = Float.NaN;

	/**
	 * The name and id are assigned after super because the construction chain runs setLatLon,
	 * which clears them.
	 */
	public NamedPoint(double lon, double lat, String name, long pid) { 
		super(lon, lat); 
		this.name = name;
		this.pointId = pid;
	}

	public NamedPoint(GeoPoint point) {
		super();
		copyFrom(point);
	}

	@Override
	public AltitudePoint resetPosition(int lonE7, int latE7) {
		return resetPositionNamed(lonE7, latE7);
	}

	@Override
	public AltitudePoint resetPositionWrapped(int lonE7, int latE7, int wrap) {
		return resetPositionNamedWrapped(lonE7, latE7, wrap);
	}

	@Override
	public AltitudePoint duplicateAltitudePoint() {
		// GeoPoint.duplicate reaches this through AltitudePoint.duplicate, so even a
		// GeoPoint-typed duplicate keeps the name fields.
		return duplicateNamedPoint();
	}
	
	@Override
	public AltitudePoint copyAltitude() {
		return copyNamedPoint();
	}
	
	@Override
	public Coordinate copy() {
		return copyNamedPoint();	
	}

	//---
	
	@Override
	public String formatCoordinates() {
		// Example: "[WGS84 1.0 N 2.0 E]" becomes "[WGS84 1.0 N 2.0 E ~Home]", with the name
		// inserted before the last character.
		String coordinates = super.formatCoordinates(); // [WGS84 ...]
		int l = coordinates.length();
		return coordinates.substring(0, l-1) + " ~" + this.name + coordinates.substring(l-1);
	}

	//---
	
	public NamedPoint duplicateNamedPoint() {
		AppLog.logSilentConcern(this, "clone", "clone() called!");
		return new NamedPoint(this);
	}
	
	public NamedPoint copyNamedPoint() {
		return new NamedPoint(this);
	}

	@Override
	public void copyFrom(Coordinate point) {
		if (point instanceof NamedPoint) {
			copyFromNamed((NamedPoint)point);
		} else {
			super.copyFrom(point);
		}
	}

	private void copyFromNamed(NamedPoint point) {
		// The superclass copy runs first because it passes through resetPositionNamedWrapped and
		// clears the named fields. They are copied only afterwards.
		super.copyFrom(point);

		this.name = point.name;
		this.pointId = point.pointId;
		this.visible = point.visible;
		this.speed = point.speed;
		this.heading = point.heading;
	}

	//---

	@Override
	public void setLatLon(double lonDegE, double latDegN) {
		super.setLatLon(lonDegE, latDegN);

		this.name = null;
		this.pointId = 0;

		this.visible = true;
		this.speed = Float.NaN;
		this.heading = Float.NaN;
	}
	
	public NamedPoint resetPositionNamed(int lonE7, int latE7) {
		return resetPositionNamedWrapped(lonE7, latE7, 0);
	}
	
	public NamedPoint resetPositionNamedWrapped(int lonE7, int latE7, int wrap) {
		// Besides explicit resets, this runs whenever GeoPoint.copyFrom sets a position, so every
		// copy from a plain coordinate wipes the name, id, speed and heading.
		super.resetPositionWrapped(lonE7, latE7, wrap);

		this.name = null;
		this.pointId = 0;

		this.visible = true;
		this.speed = Float.NaN;
		this.heading = Float.NaN;

		return this;
	}

	//---

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	//---
	
	public boolean hasHeading() {
		return !Float.isNaN(heading);
	}

	public float getHeading() {
		return heading;
	}

	public void setHeading(float heading) {
		this.heading = heading;
	}

	//---

	public boolean hasSpeed() {
		return !Float.isNaN(speed);
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	//---

	public String getName() {
		return name;
	}

	public long getPointId() {
		return pointId;
	}

}
