/*
 * Oblique Mercator whose u coordinate is measured from the projection centre rather than from the
 * natural origin. The constructor derives that shift once. The rotation hooks subtract it before
 * the forward rotation and add it back after the inverse one, leaving v untouched.
 */
package app.landmarks;

public class ObliqueMercator extends HotineObliqueMercator {
    private final double centerOffset;

    public ObliqueMercator(String id, String epsgCode, Ellipsoid ellipsoid,
            ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);
        double azimuthDeg = azimuth * GeoUtils.RAD_TO_DEG;
        // Treats the azimuth as 90° when it rounds to 90 at five decimals of a degree. In that
        // case the offset comes from the longitude span between the centre and λ0 instead of the
        // atan2 form, and both forms take the sign of the origin latitude.
        if (Math.round(100000 * azimuthDeg) == 9000000) {
            centerOffset = Math.abs(scaleA * (centralMeridian - longitudeOrigin))
                    * Math.signum(latitudeOfOrigin);
            AppLog.debugValue(this, "ALPHA_C = 90° (" + azimuthDeg + "°), Uc = " + centerOffset);
        }
        else {
            centerOffset = Math.abs(scaleA / exponentB
                    * Math.atan2(Math.sqrt(dSquared - 1), Math.cos(azimuth)))
                    * Math.signum(latitudeOfOrigin);
            AppLog.debugValue(this, "ALPHA_C != 90° (" + azimuthDeg + "°), Uc = " + centerOffset);
        }
    }

    @Override
    public String getProjectionName() {
        return "OBLIQUE_MERCATOR";
    }

    // The rectified u coordinate is measured from the projection centre, shifted by centerOffset.
    @Override
    protected double rotatedX(double u, double v) {
        return super.rotatedX(u - centerOffset, v);
    }

    @Override
    protected double rotatedY(double u, double v) {
        return super.rotatedY(u - centerOffset, v);
    }

    @Override
    protected double rotatedU(double x, double y) {
        return super.rotatedU(x, y) + centerOffset;
    }

    @Override
    protected double rotatedV(double x, double y) {
        return super.rotatedV(x, y);
    }
}
