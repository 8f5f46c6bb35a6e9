/*
 * Spherical Mercator on a sphere whose radius is the ellipsoid's semi-major axis after
 * settings.unscale. transformPoint measures from the false origin in radians, scales longitude
 * linearly and scales latitude through ln tan(π/4 + φ/2). createVector undoes this with atan(sinh
 * y).
 */
package app.landmarks;

public class MercatorSpherical extends AbstractProjectionC implements ProjectedCrs2 {
    /**
     * Sphere radius used for both axes; projScale is multiplied in separately.
     */
    protected final double scaleFactor;

    public MercatorSpherical(String id, String epsgCode, Ellipsoid ellipsoid,
            ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);

        this.scaleFactor = settings.unscale(ellipsoid.getSemiMajorAxis());

        setFalseOrigin(settings.getValueDegrees("central_meridian", 0),
                settings.getValueDegrees("latitude_of_origin", 0));
    }

    @Override
    public String getProjectionName() {
        return "MERCATOR_SPHERICAL";
    }

    @Override
    public boolean isInverse() {
        return false;
    }

    @Override
    public double getOffset(Coordinate location) {
        return 0;
    }

    @Override
    public double getDistance(Coordinate c1, Coordinate c2) {
        return GeoUtils.finalBearing(c1, c2);
    }

    @Override
    public GeoPoint createBounds(Coordinate c1, double bearing, double distance) {
        return GeoUtils.destinationPoint(c1, bearing, distance);
    }

    @Override
    public DoublePoint transformPoint(double lon, double lat, DoublePoint resultPos) {
        // Mercator transforms...
        double x = (lon - falseOrigin.x) * GeoUtils.DEG_TO_RAD;
        lat = (lat - falseOrigin.y) * GeoUtils.DEG_TO_RAD;

        // ...and to x, y positions
        x = falseEasting + x * (projScale * scaleFactor);
        // At φ = 0 the log of tan(π/4) is 0, so y is the false northing. Toward ±90° the tangent,
        // and with it the northing, grows without bound.
        lon = falseNorthing + Math.log(Math.tan(GeoUtils.PI_OVER_4 + lat / 2))
                * (projScale * scaleFactor);

        resultPos.x = x;
        resultPos.y = lon;
        return resultPos;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate model) {
        x = (x - falseEasting) / (projScale * scaleFactor);
        y = (y - falseNorthing) / (projScale * scaleFactor);
        // atan(sinh(y)) inverts ln tan(π/4 + φ/2) exactly, so no series is needed on the sphere.
        y = Math.atan(Math.sinh(y));

        x = x * GeoUtils.RAD_TO_DEG + falseOrigin.x;
        y = y * GeoUtils.RAD_TO_DEG + falseOrigin.y;

        model.setLatLon(x, y);
        return model;
    }
}
