package app.landmarks;

/**
 * A coordinate system made of a coordinate operation and a text formatter: points are taken
 * through the operation and written by the formatter. Its name is the ID of its location format.
 */
public class ParserFactory extends BaseCoordinateSystem implements ProjectedSystem, FormattableSystem
{
	private final String name;
	private final CoordinateOperation system;
	private final BaseLocationFormatter formatter;
	private final DoublePoint cache = new DoublePoint();

	public ParserFactory(String name, CoordinateOperation system, BaseLocationFormatter formatter)
	{
		this.name = name;
		this.system = system;
		this.formatter = formatter;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public BaseLocationFormatter getFormatter()
	{
		return formatter;
	}

	public CoordinateOperation getSystem()
	{
		return system;
	}

	@Override
	public CoordinateOperation getDatum()
	{
		return system;
	}

	@Override
	public synchronized String formatPoint(Coordinate pp)
	{
		system.transformPoint(pp.getLongitudeNoWrap(), pp.getLatitude(), cache);
		return formatter.formatPair(cache.x, cache.y);
	}

	@Override
	public synchronized AreaList getBounds(Coordinate pp)
	{
		system.transformPoint(pp.getLongitudeNoWrap(), pp.getLatitude(), cache);
		return formatter.createArea(cache.x, cache.y);
	}

	@Override
	public GeoPoint createPoint(Coordinate pp, double distance, double azimuth)
	{
		return system.createBounds(pp, distance, azimuth);
	}

	@Override
	public double getConvergence(Coordinate pp)
	{
		return system.getOffset(pp);
	}

	@Override
	public double distance(Coordinate a, Coordinate b)
	{
		return system.getDistance(a, b);
	}

	/**
	 * Projected systems have a grid north, so a convergence to show.
	 */
	@Override
	public boolean isProjected()
	{
		return system.isProjected();
	}
}
