/*
 * Projects between geographic degrees and a rotated oblique Mercator grid on an ellipsoid. The
 * constructor reads the centre, azimuth and rectified grid angle, then precomputes B, A, D², E
 * (rho0Term), the initial-line angle γ0 and the longitude λ0 where that line crosses the equator;
 * every transform reads only these final fields. transformPoint finds the unrotated (u, v) and
 * turns them onto the grid through rotatedX and rotatedY. createVector goes back through rotatedU
 * and rotatedV, which ObliqueMercator overrides.
 */
package app.landmarks;

public class HotineObliqueMercator extends AbstractProjectionC implements GridCrs {
    protected final double centralMeridian, latitudeOfOrigin, azimuth, rectifiedGridAngle, radius;
    /**
     * Coefficients of a series in e² up to e⁸ that createVector adds to the conformal latitude to
     * give a geodetic latitude.
     */
    private final double footCoeff1, footCoeff2, footCoeff3, footCoeff4;

    protected final double exponentB, scaleA;
    protected final double tOrigin,  dSquared, bTerm, rho0Term;
    protected final double halfSinh, gamma0, longitudeOrigin;
    protected final double cosRotation, sinRotation, cosGamma, sinGamma;

    public HotineObliqueMercator(String id, String epsgCode, Ellipsoid ellipsoid,
            ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);

        centralMeridian = settings.getValueRadians("central_meridian", 0);
        latitudeOfOrigin = settings.getValueRadians("latitude_of_origin", 0);
        azimuth = settings.getValueRadians("azimuth", 0);
        rectifiedGridAngle = settings.getValueRadians("rectified_grid_angle", 0);

        radius = ellipsoid.getEccentricity();// this is the eccentricity, e

        double a = settings.unscale(ellipsoid.getSemiMajorAxis());

        double esq = ellipsoid.getEccentricitySquared();
        double esq2 = esq * esq, esq3 = esq * esq2, esq4 = esq * esq3;

        footCoeff1 = esq / 2 + 5 * esq2 / 24 + esq3 / 12 + 13 * esq4 / 360;
        footCoeff2 = esq2 * 7 / 48 + 29 * esq3 / 240 + 811 * esq4 / 11520;
        footCoeff3 = 7 * esq3 / 120 + 81 * esq4 / 1120;
        footCoeff4 = 4279 * esq4 / 161280;

        final double value = Math.sin(latitudeOfOrigin);
        double cos = Math.cos(latitudeOfOrigin);
        // B = sqrt(1 + e²·cos⁴φ0/(1 - e²)); on a sphere e² is 0, so B is 1.
        exponentB = Math
                .pow(1 + Math.pow(cos, 4) * esq / (1 - esq), 0.5);
        scaleA = ((a * exponentB * projScale) * Math.sqrt(1 - esq)) / (1 - esq * value * value);

        tOrigin = isometricLatitude(latitudeOfOrigin);

        double value2 = (exponentB * Math.sqrt(1 - esq))
                / (Math.sqrt(1 - esq * value * value) * cos);
        // A D below 1 would make sqrt(D² - 1) NaN. Clamping D² to 1 makes that root 0, while bTerm
        // still starts from the unclamped D.
        if (value2 < 1) {
            dSquared = 1;
        }
        else {
            dSquared = value2 * value2;
        }
        bTerm = value2 + Math.sqrt(dSquared - 1) * Math.signum(latitudeOfOrigin);
        rho0Term = bTerm * Math.pow(tOrigin, exponentB);
        halfSinh = (bTerm - 1 / bTerm) / 2;
        gamma0 = Math.asin(Math.sin(azimuth) / value2);

        double temp = halfSinh * Math.tan(gamma0);
        // Keeps the asin argument within [-1, 1]. For temp = 1.3 the code uses asin(1) = π/2,
        // giving λ0 = centralMeridian - (π/2)/B instead of NaN.
        if (temp > 1) {
            longitudeOrigin = centralMeridian - Math.asin(1) / exponentB;
        }
        else if (temp < -1) {
            longitudeOrigin = centralMeridian - Math.asin(-1) / exponentB;
        }
        else {
            longitudeOrigin = centralMeridian - Math.asin(temp) / exponentB;
        }

        cosRotation = Math.cos(rectifiedGridAngle);
        sinRotation = Math.sin(rectifiedGridAngle);
        cosGamma = Math.cos(gamma0);
        sinGamma = Math.sin(gamma0);
    }

    @Override
    public String getProjectionName() {
        return "HOTINE_OBLIQUE_MERCATOR";
    }

    @Override
    public DoublePoint transformPoint(double longitude, double latitude, DoublePoint model) {
        // Q = E/t^B. S and the later divisor (Q + 1/Q)/2 are its hyperbolic sine and cosine forms,
        // and V is the sine of B times the longitude measured from λ0.
        double tPoint = isometricLatitude(latitude * GeoUtils.DEG_TO_RAD);
        double qPoint = rho0Term / Math.pow(tPoint, exponentB);
        double sPoint = (qPoint - 1.0 / qPoint) / 2;
        double tempB = exponentB;
        double tempA = ((longitude * GeoUtils.DEG_TO_RAD) - longitudeOrigin) * tempB;
        double vPoint = Math.sin(tempA);
        double uPoint = (-vPoint * cosGamma + sPoint * sinGamma) / ((qPoint + 1.0 / qPoint) / 2);

        // u comes from the atan2 angle along the initial line and v from the log term. The x and y
        // expressions compute the same u and v and differ only in the rotation hook that combines
        // them.
        double x = rotatedX(scaleA * Math.atan2(sPoint * cosGamma + vPoint * sinGamma,
                Math.cos(tempA))
                / tempB, scaleA * (Math.log((1 - uPoint) / (1 + uPoint))) / (2 * exponentB));

        double y = rotatedY(scaleA * Math.atan2(sPoint * cosGamma + vPoint * sinGamma,
                Math.cos(tempA))
                / tempB, scaleA * (Math.log((1 - uPoint) / (1 + uPoint))) / (2 * exponentB));

        model.x = x;
        model.y = y;
        return model;
    }

    /**
     * Turns (u, v) by the rectified grid angle and adds the false easting; with an angle of 0 it
     * returns v + falseEasting.
     */
    protected double rotatedX(double u, double v) {
        return v * cosRotation + u * sinRotation + falseEasting;
    }

    protected double rotatedY(double u, double v) {
        return u * cosRotation - v * sinRotation + falseNorthing;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate model) {
        // Reverses the rotation, recovers Q from v as exp(-B·v/A) and U from u, and then gets t =
        // (E/sqrt((1 + U)/(1 - U)))^(1/B).
        double u = rotatedU(x, y);
        double qPoint = Math.exp(-(rotatedV(x, y) * exponentB / scaleA));
        double sPoint = (qPoint - 1.0 / qPoint) / 2;

        double vPoint = Math.sin(exponentB * u / scaleA);
        double uPoint = (cosGamma * vPoint + sinGamma * sPoint) / ((qPoint + 1.0 / qPoint) / 2);
        double phi = rho0Term / Math.sqrt((1 + uPoint) / (1 - uPoint));
        phi = Math.pow(phi, 1 / exponentB);
        // Conformal latitude from t; the footCoeff series then converts it to geodetic latitude in
        // radians.
        phi = GeoUtils.HALF_PI - Math.atan(phi) * 2;
        double latitude = (footCoeff1 * Math.sin(2 * phi) + phi + footCoeff2 * Math.sin(4 * phi)
                + footCoeff3 * Math.sin(6 * phi) + footCoeff4 * Math.sin(8 * phi));

        double cosU = Math.cos(u * exponentB / scaleA);
        double longitude = longitudeOrigin
                - Math.atan2(sPoint * cosGamma - vPoint * sinGamma, cosU) / exponentB;

        model.setLatLon(longitude * GeoUtils.RAD_TO_DEG, latitude * GeoUtils.RAD_TO_DEG);
        return model;
    }

    protected double rotatedU(double x, double y) {
        return (x - falseEasting) * sinRotation + (y - falseNorthing) * cosRotation;
    }

    protected double rotatedV(double x, double y) {
        return (x - falseEasting) * cosRotation - (y - falseNorthing) * sinRotation;
    }
}
