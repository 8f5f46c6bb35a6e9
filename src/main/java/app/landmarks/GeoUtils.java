/*
 * Static geographic helpers working in degrees and metres, in three groups. Planar routines treat
 * longitude as x and latitude as y to test winding, find a centroid, test containment and estimate
 * area; centroid and containsPoint synchronize on the shape, and sphericalArea on
 * points.getLock(). Projection routines take a CoordinateOperation and measure directions or
 * distances in projected space; offsetPoint adds headingAt's result to the bearing it passes to
 * destinationPoint. Geodesic routines apply Vincenty's direct and inverse formulas on the WGS84
 * ellipsoid, with finalBearing, geodesicDistance and distanceWithAltitude delegating to
 * vincentyDistance, plus a spherical law-of-cosines distance.
 */
package app.landmarks;

public class GeoUtils {

    public static final double DEG_TO_RAD = Math.PI / 180.0;
    public static final double RAD_TO_DEG = 180.0 / Math.PI;
    public static final double HALF_PI = Math.PI / 2.0;
    public static final double PI_OVER_4 = Math.PI / 4.0;

    /**
     * Process-wide switch read only by distanceWithAltitude; changing it alters the results for
     * every caller.
     */
    public static boolean useAltitude = false;

    // ============================================================================================
    // Non-projected calculations

    public static boolean isClockwise(PointSeries area) {
        // Shoelace sum with longitude as x and latitude as y, where (i + 1) % m closes the ring
        // back to vertex 0. For (0,0),(0,1),(1,1),(1,0) the terms are 0, -1, -1 and 0, so the sum
        // is -2 and the ring counts as clockwise. An empty series leaves the sum at 0 and returns
        // false.
        double clockwise = 0d;
        for (int i = 0, m = area.size();  i < m; i++) {
            int t = ((i + 1) % m);
            GeoPoint a = area.getPoint(i);
            GeoPoint b = area.getPoint(t);
            clockwise += a.getLongitude() * b.getLatitude();
            clockwise -= a.getLatitude() * b.getLongitude();
        }
        return (clockwise < 0d);
    }

    /**
     * Computes the area-weighted polygon centroid in lon/lat space while holding the shape's
     * monitor for the whole computation. An empty shape gives null, and a single point is taken
     * from the bounds.
     */
    public static AltitudePoint centroid(Sized shape) {
        synchronized (shape) {
            int m = shape.size();
            if (m == 0) return null;
            if (m == 1) return new AltitudePoint(shape.getBounds());
            double area = 0d, centroidLon = 0d, centroidLat = 0d;
            int i;
            // Edges 0..m-2 are summed here. The loop leaves i at m - 1, so the closing edge from
            // the last vertex back to vertex 0 can be added after it.
            for (i = 0; i < (m - 1); i++) {
                GeoPoint a = shape.pointAt(i);
                GeoPoint b = shape.pointAt(i + 1);
                double aLon = a.getLongitude();
                double aLat = a.getLatitude();
                double bLon = b.getLongitude();
                double bLat = b.getLatitude();
                double z = (aLon * bLat) - (bLon * aLat);
                area += z;
                centroidLon += z * (aLon + bLon);
                centroidLat += z * (aLat + bLat);
            }
            // now do the last one
            double aLon = shape.pointAt(i).getLongitude();
            double aLat = shape.pointAt(i).getLatitude();
            double bLon = shape.pointAt(0).getLongitude();
            double bLat = shape.pointAt(0).getLatitude();
            double z = (aLon * bLat) - (bLon * aLat);
            area += z;
            centroidLon += z * (aLon + bLon);
            centroidLat += z * (aLat + bLat);
            // The summed cross products are twice the signed area, hence the halving. The centroid
            // sums are divided by 6A, and the sign of A cancels, so the winding direction does not
            // change the result.
            area *= 0.5d;
            centroidLon /= (6d * area);
            centroidLat /= (6d * area);
            AltitudePoint point = new AltitudePoint(centroidLon, centroidLat);
            // Shapes of two points always reach the fallback, because containsPoint reports false
            // for fewer than three vertices.
            if (containsPoint(shape, point)) { return point; } // the normal situation
            // Centroid point is outside the shape: we should have a concave shape.
            // Use a really naive approach: find the defining point closest to the centroid.
            int n = NearestPointFinder.indexOfNearest(shape, point);
            // A negative index from NearestPointFinder falls back to the bounds.
            return (n >= 0 ? new AltitudePoint(shape.pointAt(n)) : new AltitudePoint(shape.getBounds()));
        }
    }

    /**
     * Holds the series lock while summing, and fewer than three points give 0. Each edge adds its
     * longitude step in radians times (2 + sin lat1 + sin lat2). The total is scaled by half the
     * square of the 6.378137E06 m radius, and Math.abs drops the sign that the winding direction
     * gives, so the result is in square metres either way.
     */
    public static double sphericalArea(PointSeries points) {
        synchronized (points.getLock()) {
            if (points.size() > 2) {
                double sum = 0d;
                for (int i = 0; i < points.size(); i++) {
                    GeoPoint a = points.getPoint(i);
                    GeoPoint b = points.getPoint(i + 1);
                    double alon = Math.toRadians(b.getLongitude()) - Math.toRadians(a.getLongitude());
                    double alat = 2d + Math.sin(Math.toRadians(a.getLatitude())) + Math.sin(Math.toRadians(b.getLatitude()));
                    sum = sum + (alon * alat);
                }
                return Math.abs((sum * 6.378137E06 * 6.378137E06 / 2d));
            } else {
                return 0d;
            }
        }
    }

    /**
     * Holds the shape's monitor while testing; fewer than three vertices always count as outside.
     */
    public static boolean containsPoint(Sized shape, Coordinate point) {
        // Even-odd ray casting test in longitude/latitude space.
        synchronized (shape) {
            int m = shape.size();
            if (m <= 2) {
                return false;
            } else {
                boolean returnValue = false;
                double pointX = point.getLongitude();
                double pointY = point.getLatitude();
                // j trails i by one, so the pairs visited are (0, m-1), (1, 0), (2, 1) and so on,
                // which covers the closing edge first.
                int j = m - 1;
                for (int i = 0; i < m; i++) {
                    GeoPoint a = shape.pointAt(i);
                    GeoPoint b = shape.pointAt(j);
                    // The straddle test skips edges that are flat in latitude, so the division
                    // never has a zero denominator, and the ray runs toward larger longitudes. For
                    // the unit square and the point (0.5, 0.5), only the edge at longitude 1 is
                    // crossed, which gives one toggle and a result of true.
                    if ((a.getLatitude() > pointY) != (b.getLatitude() > pointY)
                            && (pointX < (b.getLongitude() - a.getLongitude())
                           * (pointY - a.getLatitude())
                            / (b.getLatitude() - a.getLatitude()) + a.getLongitude())) {
                        returnValue = !returnValue;
                    }
                    j = i;
                }
                return returnValue;
            }
        }
    }

    // ============================================================================================
    // projected calculations

    public static double groundResolution(CoordinateOperation t, Coordinate where) {
        // A null or invalid position is measured at longitude 0, latitude 0.
        double wLon = 0d;
        double wLat = 0d;
        if ((where != null) && where.isValid()) {
            wLon = where.getLongitudeNoWrap();
            wLat = where.getLatitude();
        }
        // Projected distance spanned by one degree of longitude around the point.
        DoublePoint temp = new DoublePoint();
        t.transformPoint(wLon - 0.5d, wLat, temp);
        // Copy out the first result before temp is reused, because the second transform overwrites
        // it.
        double x1 = temp.x;
        double y1 = temp.y;
        t.transformPoint(wLon + 0.5d, wLat, temp);
        double x2 = temp.x;
        double y2 = temp.y;
        return Math.hypot(x2 - x1, y2 - y1);
    }

    public static double headingAt(CoordinateOperation op, Coordinate target) {
        // Offsets the target north and south by e, which is about 3.6E-4 degrees after the
        // conversion. The method returns 360 minus the projected angle of that short
        // south-to-north segment.
        double e = Math.pow(10, -5.2);
        e = Math.toDegrees(e); // we're using degrees, not radians!
        GeoPoint a = new GeoPoint(target.getLongitudeNoWrap(), target.getLatitude() - e);
        GeoPoint b = new GeoPoint(target.getLongitudeNoWrap(), target.getLatitude() + e);
        return (360 - projectedAngle(op, a, b));  // unscreen
    }

    public static double projectedAngle(CoordinateOperation t, Coordinate a, Coordinate b) {
        // Angle of the segment between the two points after projection, folded into 0..360.
        if (a.equalsPosition(b)) return 0d;
        DoublePoint apt = t.transformInto(a, new DoublePoint());
        DoublePoint bpt = t.transformInto(b, new DoublePoint());
        double angle = Geometry.angleBetween(apt, bpt);
        // 540 - angle reverses the direction sense and shifts by 180 before the modulo: an angle
        // of 0 yields 180, and 90 yields 90. Java's % keeps the sign of the dividend, so the
        // result stays non-negative only while angle is at most 540.
        double unscreen = 540 - angle;
        return (unscreen % 360);
    }

    public static GeoPoint offsetPoint(CoordinateOperation t, Coordinate origin,
            double distanceInM, double bearing) {
        // The sum of headingAt's result and the given bearing is the bearing passed to
        // destinationPoint. destinationPointWithOffset does the same step with a precomputed
        // offset.
        double offset = headingAt(t, origin);
        return destinationPoint(origin, distanceInM, offset + bearing);
    }

    public static GeoPoint offsetPointOnGlobe(AbstractProjection projection, Coordinate origin,
            double distanceInM, double bearing) {
        // Moves in projected space rather than along a geodesic. The distance is converted by the
        // projection settings' unscale, and the bearing is mapped with the same 540 - x turn as
        // projectedAngle; the moved point is then inverse-transformed.
        DoublePoint wp = projection.transformInto(origin, new DoublePoint());
        wp = Geometry.moveAlong(wp, projection.getProjectionSettings().unscale(distanceInM),
                (540 - bearing) % 360, new DoublePoint());
        return (GeoPoint) projection.inverseTransform(wp, new GeoPoint());
    }

    public static double parallelLongitude(Coordinate origin, double distanceInM) {
        // Inverse of the spherical law of cosines along the origin's latitude.
        double oLat = (origin.getLatitude() * DEG_TO_RAD);
        // With a radius of 6371 km, cos(d/R) = sin²φ + cos²φ·cos Δλ is solved for Δλ. At the
        // equator this reduces to d/R radians, so 111195 m gives about 1 degree. The result is
        // added to the origin's longitude without wrapping. When the ratio leaves [-1, 1],
        // Math.acos returns NaN.
        double r = (6371 * 1000);
        double arg = Math.cos(distanceInM / r) - (Math.sin(oLat) * Math.sin(oLat));
        double arg2 = Math.cos(oLat) * Math.cos(oLat);
        double haver = Math.acos(arg / arg2);
        return (haver * RAD_TO_DEG) + origin.getLongitude();
    }

    // ============================================================================================
    // Geodesic (non-projected) distance and direction calculations

    public static GeoPoint destinationPoint(Coordinate point, double distance, double bearing) {
        // Vincenty's direct formula on the default ellipsoid.
        double a = Ellipsoids.WGS84.getSemiMajorAxis();
        double b = Ellipsoids.WGS84.getSemiMinorAxis();
        double f = Ellipsoids.WGS84.getFlattening();

        double a2 = a * a;
        double b2 = b * b;

        // Distance is in metres; latitude and bearing in degrees are converted here to radians.
        double lat1 = point.getLatitude() * DEG_TO_RAD;
        double azimuth = bearing * DEG_TO_RAD;

        double sinAlpha1 = Math.sin(azimuth);
        double cosAlpha1 = Math.cos(azimuth);

        // Reduced latitude U1 comes from tan U1 = (1 - f) tan φ. Its cos and sin are derived from
        // the tangent without another atan.
        double tanU1 = (1 - f) * Math.tan(lat1);
        double cosU1 = 1 / Math.sqrt((1 + tanU1 * tanU1));
        double sinU1 = tanU1 * cosU1;

        // initial estimates
        double sigma1 = Math.atan2(tanU1, cosAlpha1);
        // sinAlpha is the geodesic's azimuth at the equator. uSq and the series A and B depend
        // only on it, so they are fixed before iterating.
        double sinAlpha = cosU1 * sinAlpha1;
        double cosSq_alpha = 1 - sinAlpha * sinAlpha;
        double uSq = cosSq_alpha * (a2 - b2) / b2;
        double A = 1 + (uSq / 16384) * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double B = (uSq / 1024) * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));

        double sinSigma;
        double cosSigma;
        double cos2SigmaM;
        double sigma1Next;
        // First estimate of the angular distance on the auxiliary sphere, refined below.
        double sigma = distance / (b * A);
        double sigmaPrev = sigma;

        // iterate until there is a negligible change in sigma
        final int maxIterations = 20;
        // At most 20 passes; if the change never drops below 1E-13, the last sigma is used as is.
        // sigmaPrev is assigned the new sigma on each pass, so after the loop it equals sigma.
        for (int i = 0; i < maxIterations; i++) {
            cos2SigmaM = Math.cos(2 * sigma1 + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);
            double deltaSigma = B * sinSigma *
                    (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) -
                            (B / 6) * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) *
                                    (-3 + 4 * cos2SigmaM * cos2SigmaM)));
            sigma1Next = sigma;
            sigma = distance / (b * A) + deltaSigma;
            sigmaPrev = sigma;
            if (Math.abs(sigma - sigma1Next) < 1E-13) {
                break;
            }
        }

        // Recomputed because the loop's trig values belong to the sigma before its last update.
        cos2SigmaM = Math.cos(2 * sigma1 + sigma);
        sinSigma = Math.sin(sigma);
        cosSigma = Math.cos(sigma);

        // phi2 is the destination latitude and lambda the longitude difference on the auxiliary
        // sphere. C and L turn lambda into the ellipsoidal longitude difference.
        double phi2 = Math.atan2((sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1),
                (Math.sqrt(sinAlpha * sinAlpha +
                        Math.pow((sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1), 2)
                ) * (1 - f)));
        double lambda = Math.atan2((sinSigma * sinAlpha1),
                (cosU1 * cosSigma - sinU1 * sinSigma * cosAlpha1));
        double C = (f / 16) * cosSq_alpha * (4 + f * (4 - 3 * cosSq_alpha));
        double L = lambda - (1 - C) * f * sinAlpha *
                (sigmaPrev + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));

        // Latitude is clamped, and longitude is normalized after adding the origin's unwrapped
        // longitude. A zero distance from (0, 0) gives sigma 0, phi2 0 and lambda 0, returning (0,
        // 0) for any bearing.
        double lat = GeoPoint.clampLatitude(RAD_TO_DEG * (phi2));
        double lon = MathUtil.normalizeAngle(L * RAD_TO_DEG + point.getLongitudeNoWrap());
        return new GeoPoint(lon, lat);
    }

    public static GeoPoint destinationPointWithOffset(double offset, Coordinate start, double distance,
            double bearing) {
        // Apply the given compensation for a projection transformation, as precalculated.
        return destinationPoint(start, distance, bearing + offset);
    }

    public static double bearingDeviation(double wantedAngle, Coordinate start, Coordinate end) {
        // Equal positions give 0. Otherwise the spherical initial bearing minus the wanted angle
        // is handed to MathUtil.normalizeAngleDelta.
        if (start.equalsPosition(end)) return 0d;
        double startBearing = GeoUtils.initialBearing(start, end);
        return MathUtil.normalizeAngleDelta(startBearing - wantedAngle);
    }

    public static double finalBearingDeviation(double wantedAngle, Coordinate start, Coordinate end) {
        // Same as bearingDeviation, but compares against the bearing that finalBearing gets from
        // vincentyDistance.
        if (start.equalsPosition(end)) return 0d;
        double finalBearing = GeoUtils.finalBearing(start, end);
        return MathUtil.normalizeAngleDelta(finalBearing - wantedAngle);
    }

    public static double initialBearing(Coordinate a, Coordinate b) {
        // shortcut for a == b
        if (a.equalsPosition(b)) return 0;
        // (compass) bearing is 0..360 using the difference in latitude and longitude.
        double latA = a.getLatitude() * DEG_TO_RAD;
        double latB = b.getLatitude() * DEG_TO_RAD;
        double lonA = a.getLongitude() * DEG_TO_RAD;
        double lonB = b.getLongitude() * DEG_TO_RAD;
        final double dLon = lonB - lonA;
        // initial bearing
        final double y = Math.sin(dLon) * Math.cos(latB);
        final double x = Math.cos(latA) * Math.sin(latB)
                       - Math.sin(latA) * Math.cos(latB) * Math.cos(dLon);
        // atan2 gives -180..180 degrees, and adding 720 before % 360 maps that into 0..360. From
        // (0, 0) to longitude 1, latitude 0: y > 0 and x = 0, so atan2 is 90, and (90 + 720) % 360
        // = 90, due east.
        return (RAD_TO_DEG * Math.atan2(y, x) + 360 + 360) % 360;
    }

    public static double finalBearing(Coordinate a, Coordinate b) {
        // vincentyDistance returns early without writing when the points are equal, which leaves
        // the new array's default of 0.
        double[] bearing = new double[1];
        vincentyDistance(a, b, bearing); // distance can be zero
        return bearing[0];
    }

    public static double sphericalDistance(Coordinate a, Coordinate b) {
        // Identical integer E7 coordinates short-circuit to 0.
        if (a.getLonE7() == b.getLonE7() && a.getLatE7() == b.getLatE7()) {
            return 0d;
        } else {
            // Spherical law of cosines; values just outside [-1, 1] from rounding are clamped.
            double lon1 = a.getLongitudeNoWrap() * DEG_TO_RAD;
            double lat1 = a.getLatitude() * DEG_TO_RAD;
            double lon2 = b.getLongitudeNoWrap() * DEG_TO_RAD;
            double lat2 = b.getLatitude() * DEG_TO_RAD;
            double term1 = Math.sin(lat1)*Math.sin(lat2);
            double term2 = Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon2-lon1);
            double test = term1 + term2;
            if (test > 1.0) {
                return 0.0;
            } else if (test < -1.0) {
                // 2.001508679602057E07 equals Math.PI * 6.371E06, the same value acos(-1) times
                // the radius would give.
                return 2.001508679602057E07;
            } else {
                return Math.acos(test) * 6.371E06;
            }
        }
    }

    public static double geodesicDistance(Coordinate start, Coordinate end) {
        // Vincenty distance in metres, with no bearing requested.
        return vincentyDistance(start, end, null);
    }

    public static double distanceWithAltitude(Coordinate start, Coordinate end) {
        // Adds the altitude difference when enabled and both points carry an altitude.
        double d1 = vincentyDistance(start, end, null);
        if (GeoUtils.useAltitude && (start instanceof AltitudePoint)
                && (end instanceof AltitudePoint)) {
            AltitudePoint p1 = (AltitudePoint) start;
            AltitudePoint p2 = (AltitudePoint) end;
            if (p1.hasAltitude() && p2.hasAltitude()) {
                // Straight-line combination: 300 m over the ground and 400 m of climb give 500 m.
                d1 = Math.hypot(d1, p2.getAltitude() - p1.getAltitude());
            }
        }
        return d1;
    }

    public static double vincentyDistance(Coordinate start, Coordinate end, double[] bearing) {
        // Vincenty's inverse formula on the default ellipsoid; optionally also yields the bearing.
        if (start.getLonE7() == end.getLonE7() && start.getLatE7() == end.getLatE7()) {
            return 0d; // zero distance if the points are equal
        }

        double f, L;

        double a = Ellipsoids.WGS84.getSemiMajorAxis();
        double b = Ellipsoids.WGS84.getSemiMinorAxis();
        f = Ellipsoids.WGS84.getFlattening();
        double lon1 = start.getLongitudeNoWrap() * DEG_TO_RAD;
        double lat1 = start.getLatitude() * DEG_TO_RAD;
        double lon2 = end.getLongitudeNoWrap() * DEG_TO_RAD;
        double lat2 = end.getLatitude() * DEG_TO_RAD;
        L = lon2 - lon1;
        double aSqMinusBSqOverBSq = (a * a - b * b) / (b * b);

        // Reduced latitudes on the auxiliary sphere.
        double U1 = Math.atan(Math.tan(lat1) * (1 - f));
        double U2 = Math.atan(Math.tan(lat2) * (1 - f));
        double res[] = { Math.cos(U1), Math.cos(U2), Math.sin(U1), Math.sin(U2) };

        double cosU1 = res[0];
        double cosU2 = res[1];
        double sinU1 = res[2];
        double sinU2 = res[3];
        double cosU1cosU2 = cosU1 * cosU2;
        double sinU1sinU2 = sinU1 * sinU2;
        double lambda = L, lambdaP;

        // Up to 20 iterations. The loop stops once the relative change in lambda is under 1E-12;
        // otherwise the last values are kept.
        int iters = 20;
        double sin_sigma = 0.0;
        double cos_sigma = 0.0, sigma = 0.0;
        double cos_sq_alpha = 0.0;
        double cos_2sigma_m = 0.0;
        double c = 0.0;
        double A = 0.0;
        double dsigma = 0.0;
        double sinLambda = 0.0;
        double cosLambda = 0.0;
        do {
            sinLambda = Math.sin(lambda);
            cosLambda = Math.cos(lambda);
            {
                double x = cosU2 * sinLambda;
                double y = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
                sin_sigma = Math.sqrt(x * x + y * y);
                cos_sigma = sinU1sinU2 + cosU1cosU2 * cosLambda;
                sigma = Math.atan2(sin_sigma, cos_sigma);
            }
            // Coincident points on the auxiliary sphere give sin_sigma 0, and sinAlpha is set to 0
            // there instead of dividing by zero.
            double sinAlpha = (sin_sigma == 0.0 ? 0 : cosU1cosU2 * sinLambda / sin_sigma);
            cos_sq_alpha = 1.0 - sinAlpha * sinAlpha;
            // cos_sq_alpha is 0 for a geodesic along the equator, where the cos_2sigma_m formula
            // would divide by zero, so cos_2sigma_m is set to 0.
            if (cos_sq_alpha == 0.0) {
                cos_2sigma_m = 0;
            } else {
                cos_2sigma_m = cos_sigma - 2.0 * sinU1sinU2 / cos_sq_alpha;
            }
            double k = cos_sq_alpha * aSqMinusBSqOverBSq;
            A = 1.0 + k/16384.0*(4096.0+k*(-768.0+k*(320.0-175.0*k)));
            double B = k/1024.0*(256.0+k*(-128.0+k*(74.0-47.0*k)));
            c = f/16.0*cos_sq_alpha*(4.0+f*(4.0-3.0*cos_sq_alpha));
            dsigma = B*sin_sigma*(cos_2sigma_m+B/4.0*(cos_sigma*(-1.0+2.0*cos_2sigma_m*cos_2sigma_m) -
                    (B/6.0*cos_2sigma_m*(-3.0+4.0*sin_sigma*sin_sigma)*(-3.0+4.0*cos_2sigma_m*cos_2sigma_m))));
            lambdaP = lambda;
            lambda = L + (1.0-c)*f*sinAlpha*(sigma + c*sin_sigma*
                    (cos_2sigma_m+c*cos_sigma*(-1.0+2.0*cos_2sigma_m*cos_2sigma_m)));
            if (Math.abs((lambda - lambdaP)/lambda) < 1E-12) break;
        } while (--iters > 0);

        // Ellipsoidal distance in metres from the final A, sigma and dsigma.
        double distance = b*A*(sigma-dsigma);
        // A bearing is written only into a non-null, non-empty array, at index 0, in degrees
        // normalized by GeoPoint.normalizeDegrees. It is formed from the converged lambda and the
        // reduced latitudes.
        if (bearing != null && bearing.length > 0) {
            double d = Math.atan2(cosU2*sinLambda, cosU1*sinU2 - sinU1*cosU2*cosLambda);
            bearing[0] = GeoPoint.normalizeDegrees(RAD_TO_DEG * d);
        }
        return distance;
    }

}
