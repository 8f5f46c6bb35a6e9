/*
 * Holds a WGS84 position as integer degrees×1E7 plus a wrap count of whole 360° turns. It converts
 * the position to and from degrees, formats, compares and parses it, and hands distance work to
 * GeoUtils. Constructors and copyFrom set the position through the overridable setLatLon and
 * setPositionWrapped, which subclasses use to reset their own fields. copyPoint makes plain
 * copies, while clone and duplicate log a concern before copying.
 */
package app.landmarks;

/**
 * Position in WGS84 degrees East and North, stored as degrees * 1E7.
 */
public class GeoPoint implements Coordinate {

	/**
	 * Integer.MAX_VALUE lies outside the valid range, so a new point is invalid until a position
	 * is set. setInvalid restores this state.
	 */
	private int lonE7 = Integer.MAX_VALUE; // longitude in degrees * 1E7
	private int latE7 = Integer.MAX_VALUE; // latitude in degrees * 1E7
	private int wrap = 0;

	public GeoPoint() {
		super();
	}

	public GeoPoint(double lon, double lat) {
		super();
		setLatLon(lon, lat);
	}
	
	public GeoPoint(Coordinate point) {
		super();
		copyFrom(point);
	}

	/**
	 * Goes through duplicate, which logs on every call; copy and copyPoint do not log.
	 */
	@Override
	public Object clone() {
		return duplicate();
	}

	@Override
	public Coordinate copy() {
		return copyPoint();
	}
	
	//---

	@Override
	public String toString() {
		return formatCoordinates();
	}

	//---
	
	public GeoPoint duplicate() {
		AppLog.logSilentConcern(this, "clone", "clone() called!");
		return new GeoPoint(this);
	}
	
	public GeoPoint copyPoint() {
		return new GeoPoint(this);
	}

	@Override
	public void copyFrom(Coordinate point) {
		// A null source leaves the position unchanged.
		if (point != null) {
			setPositionWrapped(point.getLonE7(), point.getLatE7(), point.getWrap());
		}
	}

	//---

	public String formatCoordinates() {
		return "[WGS84 " + StringUtils.formatDecimal(this.getLatitude()) + " N " + StringUtils.formatDecimal(this.getLongitude()) + " E]";
	}
	
	@Override
	public boolean equalsPosition(Coordinate point) {
		// Compares the E7 values only, not wrap. For example, 190° (stored as −170° with wrap +1)
		// equals a plain −170°.
		return (point != null) 
				&& (this.lonE7 == point.getLonE7()) 
				&& (this.latE7 == point.getLatE7());
	}

	@Override
	public boolean isValid() {
		// The bounds are inclusive: ±1800000000 and ±900000000 are ±180° and ±90°.
		return   (this.lonE7 >= -1800000000) && (this.lonE7 <= 1800000000)
				&& (this.latE7 >= -900000000) && (this.latE7 <= 900000000);
	}

	public void setInvalid() {
		this.setPositionWrapped(Integer.MAX_VALUE, Integer.MAX_VALUE, 0);
	}

	//---
	
	public static int toE7(double degree) {
		return (int)Math.round(1E07*degree);
	}
	
	@Override
	public int getLonE7() {
		return this.lonE7;
	}

	@Override
	public int getLatE7() {
		return this.latE7;
	}

	@Override
	public int getWrap() {
		return wrap;
	}

	public void setWrap(int wrap) {
		this.wrap = wrap;
	}

	public GeoPoint setPosition(int lonE7, int latE7) { 
		return setPositionWrapped(lonE7, latE7, 0); 
	}

	public GeoPoint setPositionWrapped(int lonE7, int latE7, int wrap) {
		this.lonE7 = lonE7;
		this.latE7 = latE7;
		this.wrap = wrap;
		return this;
	}

	//---

	@Override
	public double getLongitude() {
		// Each wrap step adds one whole turn of 360° to the stored longitude.
		return (this.lonE7/1E07) + 360.0*this.wrap;
	}

	@Override
	public double getLongitudeNoWrap() {
		return (this.lonE7/1E07);
	}

	@Override
	public double getLatitude() {
		return this.latE7 / 1E07;
	}

	//---

	@Override
	public void setLatLon(double lonDegE, double latDegN) {
		this.setLonLatDegrees(lonDegE, latDegN);
	}
	
	public void setLonLatDegrees(double lonDegE, double latDegN) {
		this.latE7 = GeoPoint.toE7(latDegN);
		this.wrap = 0;
		// Example: 190° rounds to 1,900,000,000. Taken modulo 3,600,000,000 and shifted down by
		// one turn, this gives −1,700,000,000 with wrap +1, and getLongitude returns −170 + 360 =
		// 190.
		long rawLon = Math.round(1E07*lonDegE);
		// longitudes beyond +-180 degrees are folded back, the wrap records the side
		if (rawLon > 1800000000L) {
			long normLon = rawLon % 3600000000L;
			if (normLon > 1800000000L) {
				normLon -= 3600000000L;
			}
			this.wrap = +1;
			this.lonE7 = (int)normLon;
		} else if (rawLon < -1800000000L) {
			long normLon = rawLon % 3600000000L;
			if (normLon < -1800000000L) {
				normLon += 3600000000L;
			}
			this.wrap = -1;
			this.lonE7 = (int)normLon;
		} else {
			this.lonE7 = (int)rawLon;
		}
	}	

	public static double normalizeDegrees(double degDegrees) {
		return MathUtil.normalizeDegrees(degDegrees);
	}

	public static double normalizeRadians(double radRadians) {
		return MathUtil.normalizeRadians(radRadians);
	}

	public static double clampLatitude(double lat) { 
		if (lat < -90.0) { lat = -90.0; } else if (lat > 90.0) { lat = 90.0; }
		return lat;
	}
	
	//---
	
	/**
	 * Parses "lon,lat" in degrees.
	 */
	public static GeoPoint parse(String geo) {
		// Longitude comes first. Parts after the second are ignored, and fewer than two parts
		// throw ArrayIndexOutOfBoundsException.
		String coordinates[] = geo.split(",");
		double lon = NumberUtil.parseDouble(coordinates[0]);
		double lat = NumberUtil.parseDouble(coordinates[1]);
		return new GeoPoint(lon, lat);
	}

	//---

	@Override
	public double distanceTo(Coordinate point) {
		return GeoUtils.sphericalDistance(this, point);
	}

	@Override
	public double geodesicDistanceTo(Coordinate point) {
		return GeoUtils.geodesicDistance(this, point);
	}

	public double distanceWithAltitudeTo(Coordinate point) {
		return GeoUtils.distanceWithAltitude(this, point);
	}

}
