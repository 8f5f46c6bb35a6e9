/*
 * Cassini–Soldner on the ellipsoid. It takes the meridian distance at origin and the easting and
 * northing offsets from TransverseMercator, and builds its series from the shared meridian and
 * footpoint coefficients.
 */
package app.landmarks;

public class CassiniSoldnerProjection extends TransverseMercator {
    public CassiniSoldnerProjection(String identifier, String name, Ellipsoid ellipsoid, ProjectionSettings parameters) {
        super(identifier, name, ellipsoid, parameters);
    }

    @Override
    public String getProjectionName() {
        return "CASSINI_SOLDNER";
    }

    @Override
    public DoublePoint transformPoint(double lon, double lat, DoublePoint out) {
        double deltaDegrees = lon - this.falseOrigin.x;
        double deltaLambda = deltaDegrees * GeoUtils.DEG_TO_RAD;
        double phi = GeoUtils.DEG_TO_RAD * lat;
        double cosPhi = Math.cos(phi);
        double sinPhi = Math.sin(phi);
        double tanPhi = Math.tan(phi);
        double ns = this.semiMajorAxis / Math.sqrt(1.0d - sinPhi * (this.eccentricitySquared * sinPhi));
        double t = tanPhi * tanPhi;
        double a = deltaLambda * cosPhi;
        double psq = cosPhi * (this.secondEccentricitySquared * cosPhi);
        double mp = meridianArc(phi);
        double a2 = a * a;
        double a3 = a * a2;
        // The series uses A = Δλ·cosφ, T = tan²φ and C = e′²cos²φ, and both axes are then
        // multiplied by projScale; on the central meridian A is 0, so x is just the easting offset
        // and y is (M − M0)·projScale plus the northing offset.
        out.x = (a - a3 / 6.0d * t - (8.0d - t + 8.0d * psq) * t * (a3 * a2 / 120.0d)) * ns * this.projScale;
        out.y = (mp - this.meridianArcAtOrigin + ((psq * 6.0d + (5.0d - t)) * (a2 * a2 / 24.0d) + a2 / 2.0d) * (ns * tanPhi)) * this.projScale;
        out.x += this.eastingOffset;
        out.y += this.northingOffset;
        return out;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate out) {
        double ek = x - this.eastingOffset;
        double nk = y - this.northingOffset;
        // Removes the origin shift and scale from the northing to get a meridian distance, whose
        // footpoint latitude is the starting point for both series.
        double fpLat = footpointLatitude(normalizeMeridian(nk / this.projScale + this.meridianArcAtOrigin));
        double cosLat = Math.cos(fpLat);
        double sinLat = Math.sin(fpLat);
        double tanLat = Math.tan(fpLat);
        double ds = sinLat * (this.eccentricitySquared * sinLat);
        double t = tanLat * tanLat;
        double nu = this.semiMajorAxis / Math.sqrt(1.0d - ds);
        double rho = (this.semiMajorAxis * (1.0d - this.eccentricitySquared)) / Math.pow(1.0d - ds, 1.5d);
        // D is the easting expressed as an angle on the footpoint parallel; longitude then divides
        // by cosLat, which is 0 at a footpoint of ±90°.
        double dn = ek / (this.projScale * nu);
        double dn2 = dn * dn;
        double dn3 = dn * dn2;
        double longitude = (dn - dn3 / 3.0d * t + (1.0d + 3.0d * t) * t * (dn2 * dn3 / 15.0d)) / cosLat * GeoUtils.RAD_TO_DEG + this.falseOrigin.x;
        double latitude = (fpLat - tanLat / rho * nu * (dn2 / 2.0d - (1.0d + 3.0d * t) * (dn2 * dn2 / 24.0d))) * GeoUtils.RAD_TO_DEG;
        out.setLatLon(longitude, latitude);
        return out;
    }
}
