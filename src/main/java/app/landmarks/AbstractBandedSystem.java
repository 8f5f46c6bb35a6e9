package app.landmarks;

// Grid system that applies a coordinate projection before zoning by band
public abstract class AbstractBandedSystem
    extends AbstractGridSystem
{
    // Coordinate projection
    private final CoordinateOperation projection;

    // Constructor
    protected AbstractBandedSystem(CoordinateOperation projection)
    {
        super(projection.getEllipsoid());
        this.projection = projection;
    }

    // Return the coordinate projection
    public CoordinateOperation getProjection()
    {
        return projection;
    }

    // Format a rectangle and line list
    @Override
    protected Object formatAt(ArgumentFactory factory, double lon, double lat)
    {
        synchronized (this)
        {
            Object o;

            // NaN fails every comparison, so it is rejected here.
            if (!(lat >= -80.0 && lat <= 84.0 &&
                  lon >= -180.0 && lon <= 180.0))
            {
                // Outside valid range for the grid
                o = factory.create(null);
            }
            else
            {
                // Project the coordinates
                projection.transformPoint(lon, lat, cache);

                // The projected values are passed on as lon and lat, so the superclass range check
                // and zoning apply to them. The superclass takes the same monitor, which Java lets
                // this thread re-enter.
                o = super.formatAt(
                    factory,
                    cache.x,
                    cache.y);
            }

            return o;
        }
    }
}
