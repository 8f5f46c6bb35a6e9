/*
 * Treats the point list as a closed ring: indexes wrap around, the length adds the edge from the
 * last point back to the first, and the area is cached alongside the inherited caches and reset by
 * clearCache.
 */
package app.landmarks;

public abstract class AbstractPointSeries extends AbstractPointList implements PointSeries {

    /**
     * Area cache; -1 marks it as not computed.
     */
    protected double cachedAverage = -1;

    @Override
    public GeoPoint pointAt(int index) {
        return nodeAt(index);
    }

    public AbstractPointSeries(AbstractPointSeries other) {
        super(other);
    }

    public AbstractPointSeries(Key newParent, Extensions newAttributes) {
        super(newParent, newAttributes);
    }

    @Override
    public AltitudePoint nodeAt(int index) {
        // The index wraps modulo size: with 4 points, nodeAt(5) returns point 1; an empty ring
        // makes the % throw ArithmeticException.
        return (AltitudePoint) points.get(index % size());
    }

    @Override
    public boolean containsPoint(GeoPoint point) {
        return GeoUtils.containsPoint(this, point);
    }

    @Override
    protected AltitudePoint createFirstPoint() {
        return isModified() ? GeoUtils.centroid(this) : new AltitudePoint();
    }

    @Override
    public void clearCache() {
        cachedAverage = -1;
        super.clearCache();
    }

    @Override
    protected double loadSummary() {
        // With points A, B and C, the length is AB + BC from sumRange plus the closing edge CA.
        return size() > 1 ? super.loadSummary() + getLast().geodesicDistanceTo(getFirst()) : super.loadSummary();
    }

    @Override
    public double getArea() {
        if (cachedAverage < 0)
            cachedAverage = computeArea();
        return cachedAverage;
    }

    protected double computeArea() {
        return GeoUtils.sphericalArea(this);
    }
}
