/*
 * Geo model named G whose helpers delegate to a CoordinateSystem passed in with each call, using
 * the system's convergence at a point both as the elevation and as the correction subtracted from
 * headings. Only projected systems pass isAvailable.
 */
package app.landmarks;

public abstract class GeodeticModel
extends AbstractGeoModel{

	/**
	 * The name is always G, so only the code differs between subclasses.
	 */
	public GeodeticModel(int code)
	{
		super("G", code);
	}

	@Override
	public boolean isPlanar() { return false; }

	/**
	 * Only projected coordinate systems qualify.
	 */
	protected boolean isAvailable(CoordinateSystem s)
	{
		return s.isProjected();
	}

	protected double elevationFor(CoordinateSystem s, Coordinate p)
	{
		// Returns the system's convergence at p, the same value that offsetFor subtracts from
		// headings.
		return s.getConvergence(p);
	}

	protected double distanceFor(CoordinateSystem s, Coordinate p, Coordinate q)
	{
		return s.distance(p, q);
	}

	protected double bearingFor(CoordinateSystem s, Coordinate p, Coordinate q)
	{
		return s.distance(p, q);
	}

	protected double offsetFor(CoordinateSystem s, Coordinate p, double value)
	{
		// Subtracts the convergence at p, then normalizes the heading into [0, 360).
		return MathUtil.normalizeDegrees(value - s.getConvergence(p));
	}

	protected GeoPoint destinationFor(CoordinateSystem s, Coordinate p, double distance, double azimuth)
	{
		// Distance comes before azimuth in this signature, and both are passed to createPoint in
		// that same order.
		return s.createPoint(p, distance, azimuth);
	}
}
