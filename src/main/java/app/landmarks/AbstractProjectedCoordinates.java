package app.landmarks;

// Grid system that applies a coordinate projection before zoning
public abstract class AbstractProjectedCoordinates
    extends AbstractGridSystem
{
    // Coordinate projection
    private final CoordinateOperation projection;

    // Constructor
    protected AbstractProjectedCoordinates(CoordinateOperation projection)
    {
        super(projection.getEllipsoid());
        this.projection = projection;
    }

    // Override the projector selector
    @Override
    protected TransverseMercator createProjector(Ellipsoid ellipsoid)
    {
        // This runs during the superclass constructor, before projection is assigned, so it must
        // rely only on getEllipsoid().
        return ProjectionUtil.createProjector(getEllipsoid(), ellipsoid);
    }

    // Ellipsoid of the zone projector
    protected abstract Ellipsoid getEllipsoid();

    // Return the coordinate projection
    public CoordinateOperation getProjection()
    {
        return projection;
    }

    // Format point string
    @Override
    public String formatPoint(Coordinate point)
    {
        return (String) formatAt(
            new YXStringFormatter(),
            point.getLongitudeNoWrap(),
            point.getLatitude());
    }

    // Format area list
    @Override
    public AreaList getBounds(Coordinate point)
    {
        return (AreaList) formatAt(
            new YXFormatter(),
            point.getLongitudeNoWrap(),
            point.getLatitude());
    }

    // Format a rectangle and line list
    @Override
    protected Object formatAt(ArgumentFactory factory, double lon, double lat)
    {
        synchronized (this)
        {
            Object o;

            // The range test is written negated so that NaN coordinates also fall into the
            // rejected branch.
            if (!(lat >= -89.0 && lat <= 89.0 &&
                  lon >= -180.0 && lon <= 180.0))
            {
                // Outside valid range for the grid
                o = factory.create(null);
            }
            else
            {
                // Project the coordinates
                projection.transformPoint(lon, lat, cache);
                // The zone comes from the projected x, and the projector is prepared for that zone
                // before reprojecting.
                int zone = ProjectionUtil.zoneNumber(cache.x);
                ProjectionUtil.prepareZone(projector, zone, cache.y);
                // The cache is both input and output here. That works because its values are read
                // as arguments before the call.
                projector.transformPoint(cache.x, cache.y, cache);

                // Format the grid coordinates
                o = factory.create(
                    Long.toString(Math.round(cache.x)),
                    Long.toString(Math.round(cache.y)));
            }

            return o;
        }
    }
}
