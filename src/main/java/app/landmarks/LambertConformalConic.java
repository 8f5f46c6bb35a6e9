/*
 * Lambert conformal conic with one standard parallel at the origin latitude, on an ellipsoid. The
 * constructor sets the cone constant n = sin φ0, the scale term and the origin radius rho0. These
 * stay non-final so that LambertConformalConic2SP can replace them after this constructor has run,
 * while the footCoeff series for the inverse latitude is fixed here. transformPoint turns a
 * longitude into a cone angle and a latitude into a radius, and createVector reverses both.
 */
package app.landmarks;

public class LambertConformalConic extends AbstractProjectionB implements GridCrs {
    protected double coneConstant;
    protected double scaleTerm;
    protected double rho0;
    protected final double footCoeff1, footCoeff2, footCoeff3, footCoeff4;

    public LambertConformalConic(String id, String epsgCode, Ellipsoid ellipsoid,
            ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);

        double lon0 = settings.getValueDegrees("central_meridian", 0);
        double lat0 = settings.getValueRadians("latitude_of_origin", 0);

        // Only the central meridian goes into the false origin; the origin latitude enters through
        // rho0 instead.
        setFalseOrigin(lon0, 0);

        double primeVerticalRadius = primeVerticalRadius(lat0);
        double tfs = isometricLatitude(lat0);

        coneConstant = Math.sin(lat0);
        scaleTerm = projScale * primeVerticalRadius / (coneConstant * Math.pow(tfs, coneConstant));
        rho0 = semiMajorAxis * scaleTerm * Math.pow(tfs, coneConstant);

        // ...for footpointLatitude
        double comp = eccentricitySquared * eccentricitySquared,
                comp2 = eccentricitySquared * comp, comp3 = eccentricitySquared * comp2;
        footCoeff1 = eccentricitySquared / 2 + 5 * comp / 24 + comp2 / 12 + 13 * comp3 / 360;
        footCoeff2 = 7 * comp / 48 + 29 * comp2 / 240 + 811 * comp3 / 11520;
        footCoeff3 = 7 * comp2 / 120 + 81 * comp3 / 1120;
        footCoeff4 = 4279 * comp3 / 161280;
    }

    @Override
    public String getProjectionName() {
        return "LAMBERT_CONIC_CONFORMAL_1SP";
    }

    @Override
    public DoublePoint transformPoint(double longitude, double latitude, DoublePoint model) {
        // Cone angle θ = n·Δλ. At φ0 = 30° n is 0.5, so a point 10° east of the central meridian
        // gets θ = 5°.
        double theta = (longitude - falseOrigin.x) * GeoUtils.DEG_TO_RAD * coneConstant;

        double e2 = isometricLatitude(latitude * GeoUtils.DEG_TO_RAD);

        double rho1 = semiMajorAxis * scaleTerm;
        // Radius rho = a·scaleTerm·t^n, so the point lies on a circle of that radius centred rho0
        // above the false northing.
        double rho2 = rho1 * Math.pow(e2, coneConstant);

        double x = falseEasting + Math.sin(theta) * rho2;
        double y = falseNorthing + rho0 - Math.cos(theta) * rho2;

        model.x = x;
        model.y = y;
        return model;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate model) {
        x -= falseEasting;
        y = -(falseNorthing - y);

        double theta = Math.atan(x / (rho0 - y));

        // Takes the radius back from that centre, signed by n, then t = (rho/(a·scaleTerm))^(1/n)
        // and the conformal latitude π/2 - 2·atan t, which the series turns into geodetic
        // latitude.
        double rho3 = Math.sqrt(x * x + (rho0 - y) * (rho0 - y)) * Math.signum(coneConstant);
        double rho4 = 1 / coneConstant;
        rho3 = rho3 / (semiMajorAxis * scaleTerm);
        rho3 = Math.pow(rho3, rho4);
        rho3 = Math.atan(rho3) * 2;

        double phi = GeoUtils.HALF_PI - rho3;
        double fp2 = footCoeff1 * Math.sin(2 * phi) + phi + footCoeff2 * Math.sin(4 * phi)
                + footCoeff3 * Math.sin(6 * phi) + footCoeff4 * Math.sin(8 * phi);

        model.setLatLon(falseOrigin.x + (theta / coneConstant) * GeoUtils.RAD_TO_DEG, fp2
                * GeoUtils.RAD_TO_DEG);
        return model;
    }
}
