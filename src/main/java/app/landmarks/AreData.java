/*
 * An area is a point series closed into a ring. Its one attribute map is served under three names:
 * extensions, metadata and attributes. The length comes from the base's weight and the timestamp
 * from its modification time.
 */
package app.landmarks;

/**
 * An area: a closed ring of points with attributes.
 */
public class AreData extends AbstractPointSeries implements PointSet, Track2 {

    public AreData() {
        this(new Extensions());
    }

    public AreData(Extensions attributes) {
        super(null, attributes);
    }

    public AreData(Key newParent, Extensions attributes) {
        super(newParent, attributes);
    }

    public AreData(AreData other) {
        super(other);
    }

    @Override
    public Extensions getExtensions() {
        return getTagMap();
    }

    public Extensions getMetadata() {
        return getTagMap();
    }

    public Extensions getAttributes() {
        return getTagMap();
    }

    /** The perimeter in metres. */
    @Override
    public double getLength() {
        return getWeight();
    }

    @Override
    public long getTimestamp() {
        return getModified();
    }

    /**
     * At least two points are needed, since a single point gives nothing to measure.
     */
    @Override
    public boolean isMeasurable() {
        return size() > 1;
    }

    public boolean exists() {
        return isValid();
    }

    public void setEntry(Key entry) {
        setParent(entry);
    }

    public void addPoint(GeoPoint point) {
        // An AltitudePoint is stored as the same object, and any other GeoPoint is wrapped in a
        // new AltitudePoint, so later changes to the caller's object show only in the first case.
        addNode(point instanceof AltitudePoint ? (AltitudePoint) point : new AltitudePoint(point));
    }

    public boolean hasPoints() {
        return size() > 0;
    }
}
