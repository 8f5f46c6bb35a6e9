/*
 * Keeps a route as the inherited point list plus a side map from each point to its own attributes,
 * so a waypoint added as a Feature can later be rebuilt with its name. The Feature add paths here
 * all end in addNode or insertNode, which record the attributes. featureAt and getRole read them
 * back through getNodeAt.
 */
package app.landmarks;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A route: one list of points with attributes.
 */
public class LandmarkData extends AbstractPointList implements Track2, PointSet, LabelSet {

    /** Each point's own attributes (its name), by the point; a point added without them has none. */
    private final Map<AltitudePoint, Extensions> pointTags = new IdentityHashMap<>();

    public LandmarkData(Extensions attributes) {
        super(null, attributes);
    }

    public LandmarkData(LandmarkData other) {
        super(other);
        // Each entry is keyed by this list's own point at index i and filled from the source
        // route's attributes at the same index. The identity map only matches that exact point
        // object.
        for (int i = 0; i < size(); i++) pointTags.put(nodeAt(i), Extensions.copyOf(other.getNodeAt(i)));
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
        // A route needs at least two points to span a length, so zero or one point gives false.
        return size() > 1;
    }

    /** Appends the waypoint's point as a route point, with its attributes. */
    public void add(Feature waypoint) {
        addNode(waypoint);
    }

    public void addWaypoint(Feature waypoint) {
        addNode(waypoint);
    }

    public void addFeature(Feature waypoint) {
        addNode(waypoint);
    }

    @Override
    public void addNode(Feature node) {
        // The map is keyed by point identity, so two points with equal values still keep separate
        // attributes. Without this entry, getNodeAt returns null for the point.
        pointTags.put(node.getNodeRef(), node.getTagMap());
        super.addNode(node);
    }

    @Override
    public void insertNode(Feature node, int index) {
        pointTags.put(node.getNodeRef(), node.getTagMap());
        super.insertNode(node, index);
    }

    @Override
    public Feature featureAt(int index) {
        // A new Feature is built on every call, so two calls for the same index give distinct
        // objects that pair the same point and attributes.
        Feature node = new Feature(nodeAt(index), getNodeAt(index));
        node.setParent(this);
        return node;
    }

    @Override
    public Extensions getNodeAt(int index) {
        return pointTags.get(nodeAt(index));
    }

    @Override
    public String getRole(int index) {
        return featureAt(index).getName();
    }

    @Override
    public Iterable members() {
        return getWaypoints();
    }

    public List<Feature> getItems() {
        return getWaypoints();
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
