/*
 * Converts a projected easting/northing to a location. It derives a transverse Mercator zone from
 * the easting, inverts that projection, and passes the longitude/latitude through the inherited
 * converter.
 */
package app.landmarks;

public class ProjectedPointConverter extends LatLonParser
{
    public ProjectedPointConverter(AbstractProjectedCoordinates sys)
    {
        super(sys, sys.getProjection());
    }

    @Override
    protected Entity toLocation(double easting, double northing)
    {
        // The zone is the rounded easting divided by 1000000, so 32500000 gives zone 32; northings
        // above 10000000 select hemisphere 1, and all others select -1.
        int zoneNo = (int) (Math.round(easting) / 1000000);

        TransverseMercator zone = ProjectionUtil.createProjector(converter.getEllipsoid(), converter.getEllipsoid());
        ProjectionUtil.setZone(zone, zoneNo, northing > 10000000.0 ? 1 : -1);
        GeoPoint pll = (GeoPoint)zone.createVector(easting, northing, new GeoPoint());
        GeoPoint pt = (GeoPoint)converter.createVector(pll.getLongitude(), pll.getLatitude(), new GeoPoint());

        if(pt.isValid())
        {
            return new Feature(pt, new Extensions(formatter.formatPoint(pt)));
        }
        return null;
    }
}
