package app.landmarks;

/**
 * A closed ring of points: an area.
 */
public interface PointSeries extends PathShape {

    boolean containsPoint(GeoPoint point);

    double getArea();

    default GeoPoint getPoint(int index) {
        return pointAt(index);
    }

    /** The monitor that the point list's mutators hold. */
    default Object getLock() {
        return getValue();
    }
}
