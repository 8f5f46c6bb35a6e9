/*
 * MGRS on another datum: the longitude and latitude are carried through the datum's coordinate
 * operation, and the base MGRS zoning runs on the result.
 */
package app.landmarks;

// MGRS on another datum: points pass through the datum's operation before zoning
public class MgrsSystemWithOperation
    extends MgrsSystem
{
    private final CoordinateOperation projection;

    public MgrsSystemWithOperation(String name, CoordinateOperation projection)
    {
        super(name, projection.getEllipsoid());
        this.projection = projection;
    }

    public CoordinateOperation getProjection()
    {
        return projection;
    }

    @Override
    protected Object formatAt(ArgumentFactory factory, double lon, double lat)
    {
        // The inherited cache is written by the transform and read right after, so concurrent
        // calls on one instance must not interleave.
        synchronized (this)
        {
            // The negated range test also sends NaN coordinates to the no-square result.
            if (!(lat >= -80.0 && lat <= 84.0 &&
                  lon >= -180.0 && lon <= 180.0))
            {
                return factory.create(null);
            }
            projection.transformPoint(lon, lat, cache);
            return super.formatAt(factory, cache.x, cache.y);
        }
    }
}
