/*
 * Base for coordinate systems that hands the scale, offset, distance and bounds queries to
 * GeoUtils, passing itself along. It also maps the Coordinate and DoublePoint conversions onto the
 * subclass's transformPoint(longitude, latitude) and createVector(x, y). Concrete systems only
 * need the raw numeric transforms and their descriptive data.
 */
package app.landmarks;

public abstract class AbstractCoordinateSystem implements CoordinateOperation {

    @Override
    public String toString() {
        return getDescription();
    }

    @Override
    public String getDescription() {
        return "CS";
    }

    @Override
    public double getScale(Coordinate coordinate) {
        return GeoUtils.groundResolution(this, coordinate);
    }

    @Override
    public boolean isInverse() {
        return true;
    }

    @Override
    public double getOffset(Coordinate coordinate) {
        return GeoUtils.headingAt(this, coordinate);
    }

    @Override
    public double getDistance(Coordinate origin, Coordinate destination) {
        return GeoUtils.projectedAngle(this, origin, destination);
    }

    @Override
    public GeoPoint createBounds(Coordinate center, double rdi, double bearing) {
        return GeoUtils.offsetPoint(this, center, rdi, bearing);
    }

    @Override
    public DoublePoint transformInto(Coordinate coordinate, DoublePoint result) {
        return transformPoint(coordinate.getLongitude(), coordinate.getLatitude(), result);
    }

    @Override
    public Coordinate inverseTransform(DoublePoint point, Coordinate result) {
        return createVector(point.x, point.y, result);
    }
}
