/*
 * Ellipsoidal Bonne projection. The constructor fixes the central meridian, the meridian distance
 * at the latitude of origin, and the radius rho0 of the origin parallel. The forward and inverse
 * methods both work on concentric arcs whose centre lies rho0 from the origin along the central
 * meridian.
 */
package app.landmarks;

public class BonneProjection extends AbstractProjectionB implements PolarCrs {
    protected final double arcAtOrigin;
    protected final double rho0;
    protected final double sign;

    public BonneProjection(String identifier, String name, Ellipsoid ellipsoid, ProjectionSettings parameters) {
        super(identifier, name, ellipsoid, parameters);
        double centralMeridian = parameters.getValueDegrees("central_meridian", 0.0d);
        double latitudeOfOrigin = parameters.getValueRadians("latitude_of_origin", 0.0d);
        setFalseOrigin(centralMeridian, 0.0d);
        double ns = primeVerticalRadius(latitudeOfOrigin);
        this.arcAtOrigin = meridianArc(latitudeOfOrigin);
        // A latitude of origin of 0 makes the sine 0, which gives an infinite rho0.
        this.rho0 = (ns * this.semiMajorAxis) / Math.sin(latitudeOfOrigin);
        // sign is ±1 for a nonzero origin latitude and chooses the atan2 branch in createVector.
        this.sign = Math.signum(latitudeOfOrigin);
    }

    @Override
    public String getProjectionName() {
        return "BONNE";
    }

    @Override
    public DoublePoint transformPoint(double lon, double lat, DoublePoint out) {
        double deltaDegrees = lon - this.falseOrigin.x;
        double deltaLambda = deltaDegrees * GeoUtils.DEG_TO_RAD;
        double phi = GeoUtils.DEG_TO_RAD * lat;
        double ns = primeVerticalRadius(phi);
        double mp = meridianArc(phi);
        double rho = this.rho0 + this.arcAtOrigin - mp;
        // The arc angle is the parallel's length per radian, a·m, divided by the arc radius; on
        // the central meridian it is 0, so x is falseEasting.
        double gamma = deltaLambda * (ns * this.semiMajorAxis) / rho;
        out.x = this.falseEasting + Math.sin(gamma) * rho;
        out.y = (this.rho0 - Math.cos(gamma) * rho) + this.falseNorthing;
        return out;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate out) {
        double dx = x - this.falseEasting;
        double dy = y - this.falseNorthing;
        double rhoDiff = this.rho0 - dy;
        double rho = Math.sqrt((rhoDiff * rhoDiff) + (dx * dx)) * this.sign;
        double fpLat = footpointLatitude(normalizeMeridian((this.rho0 + this.arcAtOrigin) - rho));
        double ns = primeVerticalRadius(fpLat);
        double latitude = GeoUtils.RAD_TO_DEG * fpLat;
        // Within 1e−7 rad of a pole the longitude is undefined, so 0 is used; for a southern
        // origin both atan2 arguments are negated so the angle is still measured from the central
        // meridian.
        double Lambda = MathUtil.nearlyEquals(Math.abs(fpLat), GeoUtils.HALF_PI, 1.0E-07d) ? 0.0d : this.sign >= 0.0d ? Math.atan2(dx, this.rho0 - dy) * rho / (this.semiMajorAxis * ns) : Math.atan2(-dx, -(this.rho0 - dy)) * rho / (this.semiMajorAxis * ns);
        out.setLatLon(Lambda * GeoUtils.RAD_TO_DEG + this.falseOrigin.x, latitude);
        return out;
    }
}
