/*
 * Lambert conformal conic whose x axis grows toward the west. It keeps every constant from the
 * single-parallel constructor and mirrors only the easting. The forward transform subtracts the
 * sine term from the false easting, and the inverse measures x back from it.
 */
package app.landmarks;

public class LambertConformalConicWestOrientated extends LambertConformalConic implements GridCrs {
    public LambertConformalConicWestOrientated(String id, String epsgCode, Ellipsoid ellipsoid,
            ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);
    }

    @Override
    public String getProjectionName() {
        return "LAMBERT_CONIC_CONFORMAL_WEST_ORIENTATED";
    }

    @Override
    public DoublePoint transformPoint(double longitude, double latitude, DoublePoint model) {
        double theta = (longitude - falseOrigin.x) * GeoUtils.DEG_TO_RAD * coneConstant;

        double e2 = isometricLatitude(latitude * GeoUtils.DEG_TO_RAD);

        double rho1 = semiMajorAxis * scaleTerm;
        double rho2 = rho1 * Math.pow(e2, coneConstant);

        // A point whose rho·sinθ is 10 east of the central meridian lands at falseEasting - 10.
        double x = falseEasting - Math.sin(theta) * rho2;
        double y = falseNorthing + rho0 - Math.cos(theta) * rho2;

        model.x = x;
        model.y = y;
        return model;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate model) {
        // Mirrors the forward sign so the remaining steps match the parent's inverse, giving
        // points east of the meridian a positive θ again.
        x = falseEasting - x;
        y = y - falseNorthing;

        double theta = Math.atan(x / (rho0 - y));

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
