/*
 * Mercator with a standard parallel, which only rescales projScale after the parent constructor;
 * the inherited transforms read projScale on each call.
 */
package app.landmarks;

public class MercatorStandardParallel extends Mercator {
    public MercatorStandardParallel(String id, String epsgCode, Ellipsoid ellipsoid,
            ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);

        double phi1 = settings.getValueRadians("standard_parallel_1", 0);

        double sinphi1 = Math.sin(phi1);
        double N = Math.sqrt(1 - ellipsoid.getEccentricitySquared() * sinphi1 * sinphi1);

        // At φ1 = 0 the factor cos φ1/N is 1, so projScale is unchanged.
        projScale = Math.cos(phi1) / N * projScale;
    }

    @Override
    public String getProjectionName() {
        return "MERCATOR_2SP";
    }
}
