/*
 * Ellipsoidal normal-aspect Mercator. The constructor fixes the false origin from the central
 * meridian and origin latitude, and the footCoeff series used by the inverse. transformPoint
 * builds the isometric latitude and scales it by projScale·a. createVector inverts it through the
 * conformal latitude and that series.
 */
package app.landmarks;

public class Mercator extends AbstractProjectionC implements GridCrs {
    private final double footCoeff1;
    private final double footCoeff2;
    private final double footCoeff3;
    private final double footCoeff4;

    public Mercator(String id, String epsgCode, Ellipsoid ellipsoid, ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);

        setFalseOrigin(settings.getValueDegrees("central_meridian", 0),
                settings.getValueDegrees("latitude_of_origin", 0));

        double eccSquared = ellipsoid.getEccentricitySquared();
        double eccSquared2 = eccSquared * eccSquared, eccSquared3 = eccSquared * eccSquared2, eccSquared4 = eccSquared
                * eccSquared3;

        // ...for footpointLatitude
        footCoeff1 = eccSquared / 2 + 5 * eccSquared2 / 24 + eccSquared3 / 12 + 13 * eccSquared4
                / 360;
        footCoeff2 = 7 * eccSquared2 / 48 + 29 * eccSquared3 / 240 + 811 * eccSquared4 / 11520;
        footCoeff3 = 7 * eccSquared3 / 120 + 81 * eccSquared4 / 1120;
        footCoeff4 = 4279 * eccSquared4 / 161280;
    }

    @Override
    public String getProjectionName() {
        return "MERCATOR";
    }

    @Override
    public DoublePoint transformPoint(double lon, double lat, DoublePoint resultPos) {
        double x = (lon - falseOrigin.x) * GeoUtils.DEG_TO_RAD;
        lat = (lat - falseOrigin.y) * GeoUtils.DEG_TO_RAD;

        // lon is reused as scratch: first e·sinφ, then tan(π/4 + φ/2)·((1 - e·sinφ)/(1 +
        // e·sinφ))^(e/2), then its log. At φ = 0 this is tan(π/4)·1 = 1, whose log is 0, so y
        // equals the false northing.
        lon = eccentricity * Math.sin(lat);
        lon = Math.tan(lat / 2 + GeoUtils.PI_OVER_4) * Math.pow((1 - lon) / (1 + lon), eccentricity / 2);
        lon = Math.log(lon);

        x = falseEasting + x * (projScale * semiMajorAxis);
        lon = falseNorthing + lon * (projScale * semiMajorAxis);

        resultPos.x = x;
        resultPos.y = lon;
        return resultPos;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate model) {
        x = (x - falseEasting) / (projScale * semiMajorAxis);

        // t = exp(-northing/(k·a)), and π/2 - 2·atan t gives the conformal latitude, which the
        // series shifts to geodetic latitude.
        y = Math.exp(-((y - falseNorthing) / (projScale * semiMajorAxis)));
        y = GeoUtils.HALF_PI - 2 * Math.atan(y);

        y = y + footCoeff1 * Math.sin(2 * y) + footCoeff2 * Math.sin(4 * y) + footCoeff3
                * Math.sin(6 * y) + footCoeff4 * Math.sin(8 * y);

        // Back to degrees and re-offset by the false origin, mirroring the subtraction at the
        // start of transformPoint.
        x = x * GeoUtils.RAD_TO_DEG + falseOrigin.x;
        y = y * GeoUtils.RAD_TO_DEG + falseOrigin.y;

        model.setLatLon(x, y);
        return model;
    }
}
