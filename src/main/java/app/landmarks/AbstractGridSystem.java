package app.landmarks;

// Grid coordinate system with zones and latitude bands
public abstract class AbstractGridSystem
    extends BaseCoordinateSystem
    implements ProjectedSystem
{
    // Shared coordinate cache
    protected final DoublePoint cache = new DoublePoint();

    // Grid projector
    protected final TransverseMercator projector;

    // Constructor
    protected AbstractGridSystem(Ellipsoid ellipsoid)
    {
        // This is called before subclass fields are set, so overrides of createProjector cannot
        // use them.
        projector = createProjector(ellipsoid);
    }

    // Default projector selector
    protected TransverseMercator createProjector(Ellipsoid ellipsoid)
    {
        return GridUtil.createTransverseMercator(ellipsoid);
    }

    // Coordinate operation interface
    @Override
    public CoordinateOperation getDatum()
    {
        return projector;
    }

    // Check if this system uses projected coordinates
    @Override
    public boolean isProjected()
    {
        return true;
    }

    // Return the convergence angle at a location
    @Override
    public double getConvergence(Coordinate point)
    {
        // The projector and the cache are shared mutable state. Every use prepares them and reads
        // them under this lock.
        synchronized (this)
        {
            // The projector is prepared for the point before each query, since an earlier call may
            // have left it set for another location.
            GridUtil.prepare(projector, point);
            return projector.getOffset(point);
        }
    }

    // Return the distance from one location to another
    @Override
    public double distance(Coordinate a, Coordinate b)
    {
        synchronized (this)
        {
            GridUtil.prepare(projector, a);
            return projector.getDistance(a, b);
        }
    }

    // Create a point with specified coordinates and datum at this location
    @Override
    public GeoPoint createPoint(Coordinate point, double lon, double lat)
    {
        synchronized (this)
        {
            GridUtil.prepare(projector, point);
            return projector.createBounds(point, lon, lat);
        }
    }

    // Format point string
    @Override
    public String formatPoint(Coordinate point)
    {
        return (String) formatAt(
            new GridStringFormatter(),
            point.getLongitudeNoWrap(),
            point.getLatitude());
    }

    // Format area list
    @Override
    public AreaList getBounds(Coordinate point)
    {
        return (AreaList) formatAt(
            new DatumFormatter(),
            point.getLongitudeNoWrap(),
            point.getLatitude());
    }

    // Format a rectangle and line list
    protected Object formatAt(ArgumentFactory factory, double lon, double lat)
    {
        synchronized (this)
        {
            Object o;

            // The latitude bounds of -80 and 84 are inclusive. NaN fails the comparisons and is
            // rejected.
            if (!(lat >= -80.0 && lat <= 84.0 &&
                  lon >= -180.0 && lon <= 180.0))
            {
                // Outside valid range for the grid
                o = factory.create(null);
            }
            else
            {
                // Zone and band come from the unprojected position. The projector is then prepared
                // for that zone before projecting.
                int zone = GridUtil.zoneNumber(lon, lat);
                char band = GridUtil.bandLetter(lon, lat);

                // Prepare for this location
                GridUtil.prepareBand(projector, zone, lat);

                // Project the coordinates
                projector.transformPoint(lon, lat, cache);

                // Format the grid coordinates
                o = formatCell(factory, zone, band, cache.x, cache.y);
            }

            return o;
        }
    }

    // Format the zone, designator, and coordinates
    protected Object formatCell(ArgumentFactory factory,
                                int zone, char band,
                                double easting, double northing)
    {
        // Easting and northing are rounded to whole units. The four strings are in the zone, band,
        // easting, northing order the formatters expect.
        return factory.create(
            Integer.toString(zone),
            Character.toString(band),
            Long.toString(Math.round(easting)),
            Long.toString(Math.round(northing)));
    }
}
