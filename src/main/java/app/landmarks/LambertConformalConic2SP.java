/*
 * Two-standard-parallel variant. It lets the single-parallel constructor run first. Then, when a
 * distinct second parallel is given, it replaces the cone constant, scale term and origin radius
 * that the inherited transforms read.
 */
package app.landmarks;

public class LambertConformalConic2SP extends LambertConformalConic {

    public LambertConformalConic2SP(String id, String epsgCode, Ellipsoid ellipsoid,
            ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);

        double lat0 = settings.getValueRadians("latitude_of_origin", 0);
        double phi1 = settings.getValueRadians("standard_parallel_1", 0);
        double phi2 = settings.getValueRadians("standard_parallel_2", Double.NaN);

        // A missing second parallel defaults to NaN. Both that case and equal parallels keep the
        // single-parallel values, since equal parallels would make the cone constant 0/0.
        if (Double.isNaN(phi2) || phi1 == phi2)
            return;

        double nu1 = primeVerticalRadius(phi1);
        double nu2 = primeVerticalRadius(phi2);
        double tfs0 = isometricLatitude(lat0);
        double tfs1 = isometricLatitude(phi1);
        double tfs2 = isometricLatitude(phi2);

        coneConstant = (Math.log(nu1) - Math.log(nu2)) / (Math.log(tfs1) - Math.log(tfs2));
        scaleTerm = nu1 / (coneConstant * Math.pow(tfs1, coneConstant));
        rho0 = semiMajorAxis * scaleTerm * Math.pow(tfs0, coneConstant);
    }

    @Override
    public String getProjectionName() {
        return "LAMBERT_CONIC_CONFORMAL_2SP";
    }
}
