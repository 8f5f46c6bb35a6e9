package app.landmarks;

/**
 * Stands in for the EGM96 geoid model, whose grid of undulations the project does not hold.
 * Without that grid the geoid is taken to be the WGS84 ellipsoid, so every offset is 0 m and
 * altitudes above the geoid equal altitudes above the ellipsoid.
 */
public class GeoidModel {

	/** The geoid's height above the WGS84 ellipsoid at the position, in metres. */
	public static float geoidOffset(double lon, double lat) {
		return 0.0f;
	}
}
