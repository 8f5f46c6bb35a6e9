package app.landmarks;

import java.util.ArrayList;
import java.util.List;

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

    /** The route points wrapped as Features. */
    @Override
    public List<Feature> getWaypoints() {
        ArrayList<Feature> result = new ArrayList<>(size());
        for (int i = 0; i < size(); i++)
            result.add(featureAt(i));
        return result;
    }

    public boolean exists() {
        return isValid();
    }

    public void setEntry(Key entry) {
        setParent(entry);
    }
}
