/*
 * Transverse Mercator on an ellipsoid, using truncated power series in the longitude difference.
 * setFalseOrigin also stores the meridian arc to the origin latitude. The constructor copies the
 * false easting and northing into eastingOffset and northingOffset through the overridable
 * setGridOffsets, which lets a subclass change them. transformPoint adds these offsets after
 * projecting, and createVector removes them before inverting through the footpoint latitude.
 */
package app.landmarks;

public class TransverseMercator extends AbstractProjectionC implements GridCrs {
    protected double meridianArcAtOrigin = 0;
    // Grid offsets applied after projecting
    protected double eastingOffset = 0;
    protected double northingOffset = 0;

    public TransverseMercator(String id, String epsgCode, Ellipsoid ellipsoid,
            ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);

        // Field initializers run once super returns, so this call is what leaves
        // meridianArcAtOrigin set for the instance.
        setFalseOrigin(settings.getValueDegrees("central_meridian", 0),
                settings.getValueDegrees("latitude_of_origin", 0));

        // The grid offsets are held in separate fields so a subclass can alter them through
        // setGridOffsets without touching falseEasting or falseNorthing.
        setGridOffsets(falseEasting, falseNorthing);
    }

    @Override
    public String getProjectionName() {
        return "TRANSVERSE_MERCATOR";
    }

    @Override
    public void setFalseOrigin(double lon0, double lat0) {
        super.setFalseOrigin(lon0, lat0);
        // The origin latitude arrives in degrees and is converted to radians for meridianArc;
        // northings are then measured from this arc.
        meridianArcAtOrigin = meridianArc(lat0 * GeoUtils.DEG_TO_RAD);
    }

    public void setGridOffsets(double falseEasting, double falseNorthing) {
        this.eastingOffset = falseEasting;
        this.northingOffset = falseNorthing;
    }

    @Override
    public DoublePoint transformPoint(double lon, double lat, DoublePoint resultPos) {
        // Mercator transforms...
        double x = (lon - falseOrigin.x) * GeoUtils.DEG_TO_RAD;
        lat = lat * GeoUtils.DEG_TO_RAD;

        double sinLat = Math.sin(lat);
        double cosLat = Math.cos(lat);
        double tanLat = Math.tan(lat);

        double N = semiMajorAxis / Math.sqrt(1 - eccentricitySquared * sinLat * sinLat);
        double T1 = tanLat * tanLat;
        double C1 = secondEccentricitySquared * cosLat * cosLat;
        double M = meridianArc(lat);
        // x becomes A = Δλ·cos φ, the term all later powers are built from. On the central
        // meridian A = 0, so the easting is just eastingOffset and the northing is k·(M - M0) plus
        // northingOffset.
        x = x * cosLat;

        double x2 = x * x;
        double x3 = x * x2;
        double x4 = x2 * x2;
        double T12 = T1 * T1;

        // ...and to x, y positions
        double easting = (x + x3 / 6.0 * (1.0 - T1 + C1)
                + (5.0 - 18.0 * T1 + T12 + 72.0 * C1 - 58.0 * secondEccentricitySquared) * (x3 * x2 / 120.0))
                * (projScale * N);
        
        lon = (M - meridianArcAtOrigin
                + ((61.0 - 58.0 * T1 + T12 + 600.0 * C1 - 330.0 * secondEccentricitySquared) * (x4 * x2 / 720.0)
                        + (x2 / 2.0 + (5.0 - T1 + 9.0 * C1 + 4.0 * C1 * C1) * (x4 / 24.0)))
                        * (N * tanLat))
                * projScale;

        resultPos.x = easting + eastingOffset;
        resultPos.y = northingOffset + lon;
        return resultPos;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate model) {
        x -= eastingOffset;
        y -= northingOffset;

        // The meridian arc M0 + y/k, passed through normalizeMeridian, gives the footpoint
        // latitude φ1, at which N, R, T and C are then evaluated.
        y = footpointLatitude(normalizeMeridian((y / projScale) + meridianArcAtOrigin));
        double cosLat = Math.cos(y);
        double sinLat = Math.sin(y);
        double tanLat = Math.tan(y);

        double eSinSq = eccentricitySquared * sinLat * sinLat;
        double C1 = secondEccentricitySquared * cosLat * cosLat;
        double C12 = C1 * C1;
        double T1 = tanLat * tanLat;
        double T12 = T1 * T1;
        double N = semiMajorAxis / Math.sqrt(1 - eSinSq);
        double R = (1 - eccentricitySquared) / Math.pow(1 - eSinSq, 1.5) * semiMajorAxis;
        double D = x / (N * projScale);
        double D2 = D * D;
        double D3 = D2 * D;
        double D4 = D2 * D2;

        // Latitude correction from φ1 in even powers of D = x/(N·k). At x = 0 it is zero, so the
        // latitude equals the footpoint latitude.
        y -= N * tanLat / R * (D2 / 2 - (5.0 + 3.0 * T1 + 10.0 * C1 - 4.0 * C12 - 9.0 * secondEccentricitySquared) * (D4 / 24)
                + (61.0 + 90.0 * T1 + 298.0 * C1 + 45.0 * T12 - 252.0 * secondEccentricitySquared - 3.0 * C12) * (D4 * D2 / 720));

        x = D - (1.0 + 2.0 * T1 + C1) * (D3 / 6)
                + (5.0 - 2.0 * C1 + 28.0 * T1 - 3.0 * C12 + 8.0 * secondEccentricitySquared + 24.0 * T12) * (D3 * D2 / 120);

        // Dividing by cos φ1 turns the series in D into a longitude difference in radians; at x =
        // 0 the result is the central meridian.
        x = x / cosLat;

        model.setLatLon(x * GeoUtils.RAD_TO_DEG + falseOrigin.x, y * GeoUtils.RAD_TO_DEG);
        return model;
    }
}
