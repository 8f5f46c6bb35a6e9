package app.landmarks;

/**
 * A route: one list of points with attributes.
 */
public class LandmarkData extends AbstractPointList implements Track2, PointSet {

    public LandmarkData(Extensions attributes) {
        super(null, attributes);
    }

    public LandmarkData(LandmarkData other) {
        super(other);
    }

    @Override
    public Extensions getExtensions() {
        return getTagMap();
    }

    @Override
    public Extensions getMetadata() {
        return getTagMap();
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

    public boolean exists() {
        return isValid();
    }

    public void setEntry(Key entry) {
        setParent(entry);
    }
}
