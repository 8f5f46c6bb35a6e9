/*
 * Maps longitude and latitude in degrees straight onto x and y. Each axis is the offset from the
 * false origin, times one fixed scale, plus the false easting or northing. createVector undoes the
 * same linear steps exactly.
 */
package app.landmarks;

public class PseudoPlateCarreeProjection extends AbstractProjectionC implements ConicCrs {

    private final double xScale;
    private final double yScale;

    public PseudoPlateCarreeProjection(String datumName,
                                       String projectionName,
                                       Ellipsoid ellipsoid,
                                       ProjectionSettings settings) {
        super(datumName, projectionName, ellipsoid, settings);
        // Both scales use the same factor: the unscaled semi-major axis times projScale times
        // degrees-to-radians. For example, with a = 6378137 and projScale 1, one degree becomes
        // about 111319.49 units on both axes.
        double a = settings.unscale(ellipsoid.getSemiMajorAxis());
        xScale = a * projScale * GeoUtils.DEG_TO_RAD;
        yScale = a * projScale * GeoUtils.DEG_TO_RAD;
    }

    @Override
    public String getProjectionName() {
        return "PSEUDO_PLATE_CARREE";
    }

    @Override
    public boolean isInverse() {
        return false;
    }

    @Override
    public double getOffset(Coordinate where) {
        return 0;
    }

    @Override
    public double getDistance(Coordinate from, Coordinate to) {
        return GeoUtils.finalBearing(from, to);
    }

    @Override
    public GeoPoint createBounds(Coordinate head, double dist, double azim) {
        return GeoUtils.destinationPoint(head, dist, azim);
    }

    @Override
    public DoublePoint transformPoint(double lon, double lat, DoublePoint loc) {
        double x = falseEasting + xScale * (lon - falseOrigin.x);
        double y = falseNorthing + yScale * (lat - falseOrigin.y);
        // The result goes into the caller's loc, which is returned, so no new point is made.
        loc.x = x;
        loc.y = y;
        return loc;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate where) {
        double lon = falseOrigin.x + (x - falseEasting) / xScale;
        double lat = falseOrigin.y + (y - falseNorthing) / yScale;
        where.setLatLon(lon, lat);
        return where;
    }
}
