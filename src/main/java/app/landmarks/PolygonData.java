/*
 * Holds a waypoint set as one ordered list of Feature objects and answers the list, node and set
 * interfaces it implements from that list. Point queries go through each feature's getNodeRef().
 * Each mutator changes the list under a lock on the object getValue() returns, then calls
 * clearCache once the lock is released. removeNode skips clearCache when nothing was removed.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.List;

/**
 * A waypoint set: Features, each with its own attributes, held in order. Its points are the
 * features' points themselves.
 */
public class PolygonData extends AbstractSeries implements LabelSet, PointSet, SetHolder {

    /**
     * The single store behind every view: getItems, getFeatures and getWaypoints return this live
     * list itself, not a copy.
     */
    protected final ArrayList<Feature> features = new ArrayList<>();

    public PolygonData() {
        this(new Extensions());
    }

    public PolygonData(Extensions attributes) {
        super(null, attributes);
    }

    public PolygonData(Key newParent, Extensions attributes) {
        super(newParent, attributes);
    }

    @Override
    public Extensions getExtensions() {
        return getTagMap();
    }

    @Override
    public Extensions getMetadata() {
        return getTagMap();
    }

    public Extensions getAttributes() {
        return getTagMap();
    }

    public boolean exists() {
        return isValid();
    }

    public void setEntry(Key entry) {
        setParent(entry);
    }

    @Override
    public List<Feature> getItems() {
        return features;
    }

    @Override
    public List<Feature> getFeatures() {
        return features;
    }

    @Override
    public List<Feature> getWaypoints() {
        return features;
    }

    @Override
    public void add(Feature feature) {
        // The append and setParent run together under one lock, so no other holder of that lock
        // sees the feature listed but not yet parented.
        synchronized (getValue()) {
            features.add(feature);
            feature.setParent(this);
        }
        clearCache();
    }

    @Override
    public void addFeature(Feature feature) {
        add(feature);
    }

    @Override
    public void addWaypoint(Feature feature) {
        add(feature);
    }

    @Override
    public void clear() {
        synchronized (getValue()) {
            features.clear();
        }
        clearCache();
    }

    @Override
    public String nameOf(Key child) {
        // Keys never name a child here; only Feature members get names.
        return null;
    }

    @Override
    public String nameOf(Entity child) {
        // Keys are "WPT" plus the waypoint's position; memberByKey parses them back.
        return child instanceof Feature ? "WPT" + indexOfNode((Feature) child) : null;
    }

    @Override
    public Entity memberByKey(String key) {
        // The inverse of nameOf: "WPT3" gives featureAt(3). A non-numeric suffix throws
        // NumberFormatException, an out-of-range index IndexOutOfBoundsException, and a key
        // without the prefix gives null.
        return key.startsWith("WPT") ? featureAt(Integer.parseInt(key.substring(3))) : null;
    }

    @Override
    public GeoPoint getBounds() {
        // The bounds are just the first waypoint's point, and null for an empty set.
        return getFirst();
    }

    @Override
    public GeoPoint pointAt(int index) {
        return nodeAt(index);
    }

    @Override
    public Iterable<Feature> getNodes() {
        return new BufferedIterator(features.iterator());
    }

    @Override
    public Iterable<AltitudePoint> getMembers() {
        // A new list is built on each call, so features added later do not show up in a list
        // already returned.
        ArrayList<AltitudePoint> points = new ArrayList<>(features.size());
        for (Feature feature : features)
            points.add(feature.getNodeRef());
        return points;
    }

    @Override
    public int size() {
        return features.size();
    }

    @Override
    public int indexOfNode(AltitudePoint node) {
        // Compares by reference, not equals, so only the exact node object a feature holds is
        // found.
        for (int i = 0; i < features.size(); i++)
            if (features.get(i).getNodeRef() == node)
                return i;
        return -1;
    }

    @Override
    public AltitudePoint nodeAt(int index) {
        return features.get(index).getNodeRef();
    }

    @Override
    public AltitudePoint getFirst() {
        // Gives null rather than throwing on an empty set; getLast does the same.
        return features.size() > 0 ? features.get(0).getNodeRef() : null;
    }

    @Override
    public AltitudePoint getLast() {
        return features.size() > 0 ? features.get(features.size() - 1).getNodeRef() : null;
    }

    @Override
    public boolean isSimple() {
        return true;
    }

    @Override
    public Extensions getNodeAt(int index) {
        return features.get(index).getTagMap();
    }

    @Override
    public String getRole(int index) {
        return features.get(index).getName();
    }

    @Override
    public void addNode(AltitudePoint node) {
        // The bare node is wrapped in a new Feature with empty attributes and then goes through
        // add, which sets its parent.
        add(new Feature(node, new Extensions()));
    }

    @Override
    public void removeAt(int index) {
        synchronized (getValue()) {
            features.remove(index);
        }
        clearCache();
    }

    @Override
    public int indexOfNode(Feature node) {
        // Unlike the AltitudePoint overload, this one uses List.indexOf, so it matches by equals.
        return features.indexOf(node);
    }

    @Override
    public Feature featureAt(int index) {
        return features.get(index);
    }

    @Override
    public void addNode(Feature node) {
        add(node);
    }

    @Override
    public void insertNode(Feature node, int index) {
        // index may equal size() to append at the end; a larger or negative index makes
        // ArrayList.add throw before clearCache runs.
        synchronized (getValue()) {
            features.add(index, node);
            node.setParent(this);
        }
        clearCache();
    }

    @Override
    public boolean removeNode(Feature node) {
        boolean result;
        synchronized (getValue()) {
            result = features.remove(node);
        }
        if (result)
            clearCache();
        return result;
    }

    /** A copy of other: its attributes and a copy of each of its waypoints. */
    public PolygonData(PolygonData other) {
        // After the base constructor takes other, each Feature is copied and added through add, so
        // the new set holds its own Feature objects, each parented to it.
        super(other);
        for (Feature feature : other.features)
            add(new Feature(feature));
    }
}
