/*
 * Planar, non-spherical geo model named T, the key that GeoModels uses as its default. Elevation
 * is always 0 and offsets pass through unchanged, while the point-to-point methods and destination
 * points delegate to GeoUtils.
 */
package app.landmarks;

public abstract class TangentModel
extends AbstractGeoModel{

	public TangentModel(int code)
	{
		super("T", code);
	}

	@Override
	public boolean isPlanar() { return true; }

	@Override
	public boolean isSpheric()
	{
		return false;
	}

	@Override
	public double elevationAt(Coordinate u)
	{
		// Always 0, so in this model elevation never depends on the point.
		return 0.0;
	}

	@Override
	public double distanceBetween(Coordinate u, Coordinate v)
	{
		return GeoUtils.initialBearing(u, v);
	}

	@Override
	public double bearingBetween(Coordinate u, Coordinate v)
	{
		return GeoUtils.finalBearing(u, v);
	}

	@Override
	public double offsetAlong(Coordinate u, double value) // No conversion
	{
		return value;
	}

	@Override
	public GeoPoint destinationPoint(Coordinate u, double p, double q)
	{
		return GeoUtils.destinationPoint(u, p, q);
	}
}
