/*
 * Extends a position with an optional altitude, geoid offset, timestamp, quality and accuracy.
 * Each is kept as an integer, and a sentinel value means unset: altitude −999999999 mm, accuracy
 * 999999999 mm, and 0 for timestamp and quality. The getters turn millimetres into metres. Any
 * change of position through setPosition, setPositionWrapped, setLatLon or a copy from a plain
 * coordinate clears all of these extras. The geoid offset is computed from the current position,
 * so the position must be set before the altitude. write and read store the point as a binary
 * record that begins with its length.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AltitudePoint extends GeoPoint {

	private long timestamp = 0;
	/**
	 * While this sentinel is in place, getAltitude returns 0, so only hasAltitude can tell an
	 * unset altitude from sea level.
	 */
	private int altitude = -999999999;
	/**
	 * Geoid offset in millimetres at the point's position, recomputed each time an altitude is
	 * set.
	 */
	private int geoid = 0;
	private int accuracy = 999999999;
	private int quality = 0;

	public AltitudePoint() {
		super();
	}

	public AltitudePoint(double lon, double lat) {
		super(lon, lat);
	}

	public AltitudePoint(Coordinate point) {
		// The implicit super() leaves the position invalid. copyFrom then takes the extras only
		// from an AltitudePoint source; any other source leaves them unset.
		copyFrom(point);
	}

	@Override 
	public GeoPoint setPosition(int lonE7, int latE7) {
		// Goes through resetPosition, which also clears altitude, geoid, timestamp, quality and
		// accuracy, so a moved point keeps none of them.
		return this.resetPosition(lonE7, latE7); 
	}

	@Override
	public GeoPoint setPositionWrapped(int lonE7, int latE7, int wrap) { 
		return this.resetPositionWrapped(lonE7, latE7, wrap); 
	}

	@Override
	public GeoPoint duplicate() { 
		return duplicateAltitudePoint(); 
	}

	@Override
	public Coordinate copy() {
		return copyAltitude(); 
	}
	
	@Override
	public GeoPoint copyPoint() {
		return copyAltitude(); 
	}

	//---

	public AltitudePoint duplicateAltitudePoint() {
		AppLog.logSilentConcern(this, "clone", "clone() called!");
		return new AltitudePoint(this);
	}

	public AltitudePoint copyAltitude() {
		return new AltitudePoint(this);
	}

	@Override
	public void copyFrom(Coordinate point) {
		if (point instanceof AltitudePoint) {
			copyFromAltitude((AltitudePoint)point);
		} else {
			super.copyFrom(point);
		}
	}

	private void copyFromAltitude(AltitudePoint point) {
		// super.copyFrom must run first. It goes through setPositionWrapped, which this class
		// overrides to clear the extras, so they are copied only afterwards.
		super.copyFrom(point);

		this.timestamp = point.timestamp;
		this.altitude = point.altitude;
		this.geoid = point.geoid;
		this.quality = point.quality;
		this.accuracy = point.accuracy;
	}

	//---

	@Override
	public void setLatLon(double lonDegE, double latDegN) {
		super.setLatLon(lonDegE, latDegN);

		this.timestamp = 0;
		this.altitude = -999999999;
		this.geoid = 0;
		this.quality = 0;
		this.accuracy = 999999999;
	}

	public AltitudePoint resetPosition(int lonE7, int latE7) {
		return resetPositionWrapped(lonE7, latE7, 0);
	}

	public AltitudePoint resetPositionWrapped(int lonE7, int latE7, int wrap) {
		// Calls GeoPoint's method directly, because this class's setPositionWrapped leads back
		// into this method.
		super.setPositionWrapped(lonE7, latE7, wrap);

		this.timestamp = 0;
		this.altitude = -999999999;
		this.geoid = 0;
		this.quality = 0;
		this.accuracy = 999999999;

		return this;
	}

	@Override
	public String formatCoordinates() {
		String height = "";
		if (hasAltitude()) {
			float altMetres = this.getAltitude();
			// Example: an altitude of 12345 mm gives " +12.345m", while −500 mm gives " -0.5m",
			// with the minus sign coming from Float.toString.
			if (altMetres >= 0) {
				height = " +" + Float.toString(altMetres) + "m";
			} else {
				height = " " + Float.toString(altMetres) + "m";
			}
		}
		return "[WGS84 " + StringUtils.formatDecimal(this.getLatitude()) + " N " + StringUtils.formatDecimal(this.getLongitude()) + " E" + height + "]";
	}

	//---

	public boolean hasTimestamp() {
		return timestamp != 0;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		if (timestamp < 0) {
			this.timestamp = 0;
		}
		else {
			this.timestamp = timestamp;
		}
	}

	public void setTimestampWithRollover(long timestamp, boolean newGpsRevision) {
		if (newGpsRevision) {
			timestamp = fixGpsWeekRollover(timestamp);
		}
		this.setTimestamp(timestamp);
	}

	//---

	public boolean hasAltitude() {
		return altitude != -999999999;
	}

	public float getAltitude() {
		return altitude == -999999999 ? 0.0f : (altitude/1000.0f);
	}

	public float getAltitudeWithGeoid() {
		return altitude == -999999999 ? 0.0f : ((altitude+geoid)/1000.0f);
	}

	public float getGeoid() {
		return geoid/1000.0f;
	}

	public void setAltitude(float altMetres) {
		// The value −1.0E9, NaN or infinity clears both altitude and geoid back to unset.
		if ((altMetres == -1.0E9f) || Float.isNaN(altMetres) || Float.isInfinite(altMetres)) {
			this.altitude = -999999999;
			this.geoid = 0;
		} else {
			this.altitude = Math.round(altMetres * 1000.0f);
			// The geoid offset is looked up at the current longitude and latitude, so the position
			// must already be set.
			this.geoid = Math.round(GeoidModel.geoidOffset(this.getLongitude(), this.getLatitude()) * 1000.0f);
		}
	}

	public void setTotalAltitude(float altMetres) {
		if ((altMetres == -1.0E9f) || Float.isNaN(altMetres) || Float.isInfinite(altMetres)) {
			this.altitude = -999999999;
			this.geoid = 0;
		} else {
			// The geoid is computed before the subtraction. Example: a total of 100 m where the
			// geoid model gives 47.5 m stores geoid 47500 and altitude 52500 mm. getAltitude then
			// returns 52.5 and getAltitudeWithGeoid returns 100.0.
			this.geoid = Math.round(GeoidModel.geoidOffset(this.getLongitude(), this.getLatitude()) * 1000.0f);
			this.altitude = Math.round(altMetres * 1000.0f) - this.geoid;
		}
	}

	public int getAltitudeMm() {
		return altitude;
	}

	public void setAltitudeMm(int altMillimetres) {
		// Only the sentinel itself clears the altitude. Any other value is stored unchanged and
		// gets a fresh geoid offset.
		if (altMillimetres == -999999999) {
			this.altitude = -999999999;
			this.geoid = 0;
		} else {
			this.altitude = altMillimetres;
			this.geoid = Math.round(GeoidModel.geoidOffset(this.getLongitude(), this.getLatitude()) * 1000.0f);
		}
	}

	//---

	public boolean hasQuality() {
		return quality != 0;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int qual) {
		this.quality = qual;
	}

	//---

	public boolean hasAccuracy() {
		return accuracy != 999999999;
	}

	public void setAccuracy(float accuracyMetres) {
		if ((accuracyMetres == 1.0E9f) || Float.isNaN(accuracyMetres) || (accuracyMetres < 100.0f)) {
			this.accuracy = 999999999;
		} else {
			this.accuracy = Math.round(accuracyMetres * 1000.0f);
		}
	}

	public void setAccuracy(int accuracyMillimetres) {
		this.accuracy = accuracyMillimetres;
	}

	public float getAccuracy() {
		return accuracy == 999999999? 0.0f : accuracy/1000.0f;
	}

	public int getAccuracyMm() {
		return accuracy;
	}

	//---

	/**
	 * Shifts timestamps that lie before the 2019 GPS week rollover forward by one
	 * or two 1024-week periods; non-positive timestamps become 0.
	 */
	public static long fixGpsWeekRollover(long timestamp) {
		long tempstamp = 0L;
		// Example: 1,000,000,000,000 lies between the two bounds, so it gains one period of
		// 619,315,200,000 ms (1024 weeks of 604,800,000 ms) and becomes 1,619,315,200,000. Values
		// at or above the upper bound come back unchanged.
		if (timestamp < 1554595200000L) {
			if (timestamp >= 935280000000L) {
				tempstamp = timestamp + 619315200000L;
			} else if (timestamp > 0L ) {
				tempstamp = timestamp + 619315200000L +619315200000L;
			} else {
				tempstamp = 0L;
			}
			return tempstamp;
		} else {
			return timestamp;
		}
	}

	public static void write(DataOutputStream os, AltitudePoint position) throws IOException {
		// The leading int is the byte count of the fields that follow. Longitude, latitude,
		// altitude and timestamp make 4+4+4+8 = 20 bytes, quality adds 4 and accuracy adds 4 more.
		// A set accuracy forces quality to be written even when it is 0.
		if (position.hasAccuracy()) {
			// version with quality and accuracy
			os.writeInt(28);
			os.writeInt(position.getLonE7());
			os.writeInt(position.getLatE7());
			os.writeInt(position.getAltitudeMm());
			os.writeLong(position.getTimestamp());
			os.writeInt(position.getQuality());
			os.writeInt(position.getAccuracyMm());
		} else if (position.hasQuality()) {
			// version with quality only
			os.writeInt(24);
			os.writeInt(position.getLonE7());
			os.writeInt(position.getLatE7());
			os.writeInt(position.getAltitudeMm());
			os.writeLong(position.getTimestamp());
			os.writeInt(position.getQuality());
		} else {
			// version without quality or accuracy
			os.writeInt(20);
			os.writeInt(position.getLonE7());
			os.writeInt(position.getLatE7());
			os.writeInt(position.getAltitudeMm());
			os.writeLong(position.getTimestamp());
		}
	}

	public static AltitudePoint read(DataInputStream is) throws IOException {
		// The position is reset before the altitude is applied. Resetting clears the altitude, and
		// the geoid offset is taken from the position just set.
		int fields = is.readInt();
		int lonE7 = is.readInt();
		int latE7 = is.readInt();
		AltitudePoint result = new AltitudePoint();
		result.resetPosition(lonE7, latE7);
		result.setAltitudeMm(is.readInt());
		result.setTimestamp(is.readLong());
		if (fields >= 28) {
			// quality and accuracy
			result.setQuality(is.readInt());
			result.setAccuracy(is.readInt());
			// Bytes beyond the known fields are skipped using the length prefix, which keeps the
			// stream aligned for the next record.
			is.skipBytes(fields-28); // skip unknown extra fields
		} else if (fields >= 24) {
			// quality only
			result.setQuality(is.readInt());
			is.skipBytes(fields-24); // skip unknown extra fields
		} else {
			// basic fields
			is.skipBytes(fields-20); // skip unknown extra fields
		}
		return result;
	}

}
