/*
 * Contract for a coordinate system that formats points, gives their bounds and convergence,
 * measures distances and derives points from azimuth and distance.
 */
package app.landmarks;

public interface CoordinateSystem 
{
	String getName();
	String formatPoint(Coordinate pp);
	AreaList getBounds(Coordinate pp);
	GeoPoint createPoint(Coordinate pp, double azimuth, double distance);
	double getConvergence(Coordinate pp);
	double distance(Coordinate a, Coordinate b);
	boolean isProjected();
}
