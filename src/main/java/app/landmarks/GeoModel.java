/*
 * Contract for geo models identified by a name and numeric code, offering point measurements,
 * heading offsets, destination points, and planar or spherical flags.
 */
package app.landmarks;

// How to calculate distances and bearings between points
public interface GeoModel
extends UnitInfo{
	int getCode();
	double elevationAt(Coordinate p);
	double offsetAlong(Coordinate p, double azimuth);
	double distanceBetween(Coordinate p, Coordinate q);
	GeoPoint destinationPoint(Coordinate p, double az, double distance);
	double bearingBetween(Coordinate p, Coordinate q);
	boolean isPlanar();
	boolean isSpheric();
}
