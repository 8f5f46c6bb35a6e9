package app.landmarks;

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

    /** Appends the waypoint's point as a route point. */
    public void add(Feature waypoint) {
        addNode(waypoint);
    }

    public void addWaypoint(Feature waypoint) {
        addNode(waypoint);
    }

    public List<Feature> getFeatures() {
        return getWaypoints();
    }

    public boolean exists() {
        return isValid();
    }

    public void setEntry(Key entry) {
        setParent(entry);
    }
}
