/*
 * Maps longitude and latitude in degrees linearly onto a grid. Each degree of longitude moves x by
 * lonScale and each degree of latitude moves y by latScale, both measured from the false origin
 * and shifted by the false easting and northing. The constructor reads the central meridian,
 * origin latitude and first standard parallel from the settings and fixes both scales once.
 * transformPoint and createVector use the same fields in opposite directions.
 */
package app.landmarks;

public class EquidistantCylindrical extends AbstractProjectionC implements ConicCrs {
    private final double latScale;
    private final double lonScale;

    public EquidistantCylindrical(String id, String epsgCode,
            Ellipsoid ellipsoid, ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);

        double lon0 = settings.getValueDegrees("central_meridian", 0);
        double lat0 = settings.getValueDegrees("latitude_of_origin", 0);
        double phi1 = settings.getValueRadians("standard_parallel_1", 0);

        setFalseOrigin(lon0, lat0);

        double a = settings.unscale(ellipsoid.getSemiMajorAxis());
        // Grid units per degree of longitude, reduced by the cosine of the standard parallel; with
        // a parallel of 60 degrees the cosine is 0.5, so lonScale is half of latScale.
        this.lonScale = projScale * a * Math.cos(phi1) * GeoUtils.DEG_TO_RAD;
        this.latScale = projScale * a * GeoUtils.DEG_TO_RAD;
    }

    @Override
    public String getProjectionName() {
        return "EQUIDISTANT_CYLINDRICAL";
    }

    @Override
    public boolean isInverse() {
        return false;
    }

    @Override
    public double getOffset(Coordinate location) {
        return 0;
    }

    @Override
    public double getDistance(Coordinate c1, Coordinate c2) {
        return GeoUtils.finalBearing(c1, c2);
    }

    @Override
    public GeoPoint createBounds(Coordinate c1, double bearing, double distance) {
        return GeoUtils.destinationPoint(c1, bearing, distance);
    }

    @Override
    public DoublePoint transformPoint(double lon, double lat, DoublePoint projLoc) {
        double x = falseEasting + lonScale * (lon - falseOrigin.x);
        double y = falseNorthing + latScale * (lat - falseOrigin.y);
        projLoc.x = x;
        projLoc.y = y;
        return projLoc;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate model) {
        x = (x - falseEasting) / lonScale + falseOrigin.x;
        y = (y - falseNorthing) / latScale + falseOrigin.y;

        // Passes the recovered longitude first and the latitude second, both in degrees.
        model.setLatLon(x, y);
        return model;
    }
}
