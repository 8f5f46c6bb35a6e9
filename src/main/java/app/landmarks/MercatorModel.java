/*
 * Geo model named M, reported as spherical and non-planar, whose helpers take an elevation value
 * with each call and pass it to GeoUtils for bearing deviation, final bearing deviation and offset
 * destination points.
 */
package app.landmarks;

public abstract class MercatorModel
extends AbstractGeoModel{

	public MercatorModel(int code)
	{
		super("M", code);
	}

	@Override
	public boolean isPlanar() { return false; }

	@Override
	public boolean isSpheric()
	{
		return true;
	}

	/**
	 * Returns the given elevation unchanged and ignores p.
	 */
	protected float elevationFor(float elevation, Coordinate p)
	{
		return elevation;
	}

	protected double distanceFor(float elevation, Coordinate p, Coordinate q)
	{
		return GeoUtils.bearingDeviation(elevation, p, q);
	}

	protected double bearingFor(float elevation, Coordinate p, Coordinate q)
	{
		return GeoUtils.finalBearingDeviation(elevation, p, q);
	}

	/**
	 * Headings are corrected by the same elevation value that the other helpers receive.
	 */
	protected double offsetFor(float elevation, Coordinate p, double value)
	{
		// Subtracts the elevation, then normalizes the heading into [0, 360).
		return MathUtil.normalizeDegrees(value - elevation);
	}

	/**
	 * Distance comes before azimuth in this signature, and both are passed to GeoUtils in that
	 * same order.
	 */
	protected GeoPoint destinationFor(float elevation, Coordinate p, double distance, double azimuth)
	{
		return GeoUtils.destinationPointWithOffset(elevation, p, distance, azimuth);
	}
}
