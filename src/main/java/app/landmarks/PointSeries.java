package app.landmarks;

/**
 * A closed ring of points: an area.
 */
public interface PointSeries extends PathShape {

    boolean containsPoint(GeoPoint point);

    double getArea();
}
