package app.landmarks;

/**
 * Oblique stereographic projection on the conformal sphere. Geodetic latitude is mapped to
 * conformal latitude before projecting, and the inverse maps back with a series.
 */
public class StereographicProjection extends AbstractProjectionA implements GridCrs {

    private final double eccentricity;
    private final double eccentricityTerm;
    private final double radiusScale;
    private final double chi0;
    private final double cosChi0;
    private final double sinChi0;

    /**
     * @param datumName        the datum name
     * @param projectionName   the projection name
     * @param ellipsoid        the ellipsoid used
     * @param settings         the parameters for this projection
     */
    public StereographicProjection(String datumName,
                                   String projectionName,
                                   Ellipsoid ellipsoid,
                                   ProjectionSettings settings) {
        super(datumName, projectionName, ellipsoid, settings);

        // The longitude origin stays in degrees because transformPoint subtracts falseOrigin.x before
        // converting. The latitude origin is in radians because it only feeds the precomputed
        // terms below.
        double longitudeOrigin = settings.getValueDegrees("central_meridian", 0);
        double latitudeOrigin = settings.getValueRadians("latitude_of_origin", 0);
        // The false origin latitude is 0, so the latitude of origin acts only through chi0 and the
        // sine and cosine terms.
        setFalseOrigin(longitudeOrigin, 0);

        // precompute several magic numbers
        double a = settings.unscale(ellipsoid.getSemiMajorAxis());
        eccentricity = ellipsoid.getEccentricity();
        eccentricityTerm = ellipsoid.getEccentricitySquared();
        double n0 = primeVerticalRadius(latitudeOrigin);
        radiusScale = a * 2 * projScale * n0;
        chi0 = conformalLatitude(eccentricity, latitudeOrigin);
        cosChi0 = Math.cos(chi0);
        sinChi0 = Math.sin(chi0);
    }

    @Override
    public String getProjectionName() {
        return "STEREOGRAPHIC_PROJECTION";
    }

    /**
     * Returns the conformal latitude
     *
     * @param e   the eccentricity
     * @param lat the latitude
     * @return the conformal latitude
     */
    protected double conformalLatitude(double e, double lat) {
        // At lat = 0 the result is 0 for any e, since t is 0, u is 1 and the tangent is 1. With e
        // = 0 it returns lat unchanged.
        double t = e * Math.sin(lat);
        double tan = Math.tan(Math.PI / 4 + lat / 2);
        double u = ((1 - t) / (1 + t));
        return 2 * (Math.atan(Math.pow(u, e / 2) * tan)) - Math.PI / 2;
    }

    /**
     * Convert conformal latitude to geodetic coordinate latitude
     *
     * @param e   the squared eccentricity
     * @param lat the conformal latitude
     * @return the latitude
     */
    private double footpointLatitude(double e, double lat) {
        // This series takes the squared eccentricity and stops at its fourth power. With e = 0
        // every term vanishes and lat is returned as given.
        double e2 = e * e;
        double e3 = e2 * e;
        double e4 = e3 * e;
        return lat
                + (e / 2 + 5 * e2 / 24 + e3 / 12 + 13 * e4 / 360)
                * Math.sin(2 * lat)
                + (7 * e2 / 48 + 29 * e3 / 240 + 811 * e4 / 11520)
                * Math.sin(4 * lat)
                + (7 * e3 / 120 + 81 * e4 / 1120)
                * Math.sin(6 * lat)
                + (4279 * e4 / 161280)
                * Math.sin(8 * lat);
    }


    @Override
    public DoublePoint transformPoint(double lon, double lat, DoublePoint loc) {
        // calculate delta longitude
        double deltaLon = (lon - falseOrigin.x) * GeoUtils.DEG_TO_RAD;
        double latRadian = lat * GeoUtils.DEG_TO_RAD;
        double chi = conformalLatitude(eccentricity, latRadian);
        double cosChi = Math.cos(chi);
        double sinChi = Math.sin(chi);

        // The bracket is zero at the point opposite the origin, so k, and with it x and y, become
        // infinite there.
        double k = radiusScale / (cosChi0 * (1 + sinChi0 * sinChi + cosChi0 * cosChi * Math.cos(deltaLon)));
        double x = falseEasting + k * cosChi * Math.sin(deltaLon);
        double y = falseNorthing + k * (cosChi0 * sinChi - sinChi0 * cosChi * Math.cos(deltaLon));
        loc.x = x;
        loc.y = y;
        return loc;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate where) {
        double x1 = x - falseEasting;
        double y1 = y - falseNorthing;

        double phi, lam;
        double rho = Math.sqrt(x1 * x1 + y1 * y1);
        // Within 0.001 grid units of the origin, rho is too small to divide by below, so the
        // origin itself is returned.
        if (Math.abs(rho) < 0.001) {
            lam = 0;
            phi = footpointLatitude(eccentricityTerm, chi0);
        } else {

            // --- compute calculated latitude
            double c = 2 * Math.atan2(cosChi0 * rho, radiusScale);
            double sinC = Math.sin(c);
            double cosC = Math.cos(c);

            phi = Math.asin(cosC * sinChi0 + y1 * sinC * cosChi0 / rho);
            lam = Math.atan2(x1 * sinC, (cosChi0 * rho * cosC - y1 * sinChi0 * sinC));
            phi = footpointLatitude(eccentricityTerm, phi);
        }
        where.setLatLon(lam * GeoUtils.RAD_TO_DEG + falseOrigin.x, phi * GeoUtils.RAD_TO_DEG);
        return where;
    }
}
