package app.landmarks;

/**
 * One segment of a Track: a point list with its own attributes.
 */
public class CategorySegmentData extends AbstractSegment implements Track2 {

    public CategorySegmentData() {
        this(new Extensions());
    }

    public CategorySegmentData(Extensions attributes) {
        super(null, attributes);
    }

    /** A copy of other (its points and attributes copied) to go under newParent. */
    public CategorySegmentData(Key newParent, CategorySegmentData other) {
        super(other);
        setParent(newParent);
    }

    @Override
    public Extensions getExtensions() {
        return getTagMap();
    }

    public void addPoint(AltitudePoint point) {
        addNode(point);
    }

    @Override
    public double getLength() {
        return getWeight();
    }

    @Override
    public long getTimestamp() {
        return getModified();
    }

    @Override
    public boolean isMeasurable() {
        return size() > 1;
    }
}
