/*
 * Transverse Mercator whose axes point west and south. The offsets are stored negated and the
 * parent's result is negated, so x = falseEasting - easting. For an easting of 1000 and a false
 * easting of 500000, x is 499000.
 */
package app.landmarks;

public class TransverseMercatorSouthOrientated extends TransverseMercator {
    public TransverseMercatorSouthOrientated(String id, String epsgCode, Ellipsoid ellipsoid,
            ProjectionSettings settings) {
        super(id, epsgCode, ellipsoid, settings);
    }

    @Override
    public String getProjectionName() {
        return "TRANSVERSE_MERCATOR_SOUTH_ORIENTATED";
    }

    @Override
    public void setGridOffsets(double falseEasting, double falseNorthing) {
        super.setGridOffsets(-falseEasting, -falseNorthing);
    }

    @Override
    public DoublePoint transformPoint(double lon, double lat, DoublePoint resultPos) {
        super.transformPoint(lon, lat, resultPos);
        resultPos.x = -resultPos.x;
        resultPos.y = -resultPos.y;
        return resultPos;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate model) {
        // Negating the input before the parent subtracts its negated offsets gives falseEasting -
        // x, matching the forward sign.
        super.createVector(-x, -y, model);
        return model;
    }
}
