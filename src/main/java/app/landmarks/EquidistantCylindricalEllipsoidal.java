/*
 * Uses the same linear degree-to-grid mapping as the spherical equidistant cylindrical projection.
 * The difference is that on a non-spherical ellipsoid the constructor first replaces the
 * semi-major axis with a radius taken at the first standard parallel, and then derives both scales
 * from it. transformPoint and createVector only add offsets and multiply or divide by those fixed
 * scales.
 */
package app.landmarks;

public class EquidistantCylindricalEllipsoidal extends AbstractProjectionC implements ConicCrs {
    private final double latScale;
    private final double lonScale;

    public EquidistantCylindricalEllipsoidal(String id, String epsgCode,
            Ellipsoid ellipsoid, ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);

        double lon0 = settings.getValueDegrees("central_meridian", 0);
        double lat0 = settings.getValueDegrees("latitude_of_origin", 0);
        double phi1 = settings.getValueRadians("standard_parallel_1", 0);

        setFalseOrigin(lon0, lat0);

        double a = settings.unscale(ellipsoid.getSemiMajorAxis());
        // For a sphere the semi-major axis is used as is. Otherwise a becomes a·sqrt(1 - e²)/(1 -
        // e²·sin²φ1); at φ1 = 0 the divisor is 1, so a becomes a·sqrt(1 - e²), the semi-minor
        // axis.
        if (!ellipsoid.isSphere()) {
            final double temp = Math.sin(phi1);
            double t = temp * (ellipsoid.getEccentricitySquared() * temp);
            t = 1 - t;
            a = Math.sqrt(a * a * (1 - ellipsoid.getEccentricitySquared()) / (t * t));
        }
        this.lonScale = projScale * a * Math.cos(phi1) * GeoUtils.DEG_TO_RAD;
        this.latScale = projScale * a * GeoUtils.DEG_TO_RAD;
    }

    @Override
    public String getProjectionName() {
        return "EQUIDISTANT_CYLINDRICAL";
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
    public DoublePoint transformPoint(double lon, double lat, DoublePoint projLoc) {
        double x = falseEasting + lonScale * (lon - falseOrigin.x);
        double y = falseNorthing + latScale * (lat - falseOrigin.y);
        projLoc.x = x;
        projLoc.y = y;
        return projLoc;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate model) {
        // Undoes transformPoint step by step, giving longitude and latitude in degrees.
        x = (x - falseEasting) / lonScale + falseOrigin.x;
        y = (y - falseNorthing) / latScale + falseOrigin.y;

        model.setLatLon(x, y);
        return model;
    }
}
