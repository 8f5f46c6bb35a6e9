/*
 * Keeps a node's points in order in one ArrayList and exposes them both as AltitudePoint objects
 * and as Feature wrappers named "LOC" plus their index. Each mutator changes the list while
 * holding the lock on getValue() and calls clearCache only after leaving it, so cached bounds,
 * first point and length are rebuilt on the next read. The Feature methods unwrap with getNodeRef
 * and forward to the point methods.
 */
package app.landmarks;

import java.util.ArrayList;

public abstract class AbstractPointList extends AbstractSeries implements PathShape {

    /**
     * Raw list holding AltitudePoint objects; the getters cast on the way out.
     */
    protected final ArrayList points = new ArrayList<>();

    @Override
    public GeoPoint getBounds() {
        return getFirst();
    }

    @Override
    public GeoPoint pointAt(int index) {
        return nodeAt(index);
    }

    public AbstractPointList(AbstractPointList other) {
        super(other);
        // Points are added as returned by copyAltitude, in the source's order.
        for (AltitudePoint node : other.getMembers())
            points.add(node.copyAltitude());
    }

    public AbstractPointList(Key newParent, Extensions newAttributes) {
        super(newParent, newAttributes);
    }

    @Override
    public Iterable getNodes() {
        return new BufferedIterator(points.iterator());
    }

    @Override
    public Iterable<AltitudePoint> getMembers() {
        return points;
    }

    @Override
    public int size() {
        return points.size();
    }

    @Override
    public int indexOfNode(AltitudePoint node) {
        return points.indexOf(node);
    }

    @Override
    public String nameOf(Entity child) {
        return child instanceof Feature ? "LOC" + indexOfNode((Feature) child) : null;
    }

    @Override
    public Entity memberByKey(String key) {
        // Reverses nameOf: "LOC12" gives featureAt(12). A non-numeric suffix makes
        // Integer.parseInt throw NumberFormatException, and an index past the end makes the list
        // throw IndexOutOfBoundsException.
        return key.startsWith("LOC") ? featureAt(Integer.parseInt(key.substring(3))) : null;
    }

    @Override
    public AltitudePoint nodeAt(int index) {
        return (AltitudePoint) points.get(index);
    }

    @Override
    public AltitudePoint getFirst() {
        // Returns null on an empty list instead of throwing, as getLast does.
        return points.size() > 0 ? (AltitudePoint) points.get(0) : null;
    }

    @Override
    public AltitudePoint getLast() {
        return points.size() > 0 ? (AltitudePoint) points.get(points.size() - 1) : null;
    }

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public Extensions getNodeAt(int index) {
        return null;
    }

    @Override
    public String getRole(int index) {
        return null;
    }

    @Override
    public void addNode(AltitudePoint node) {
        synchronized (getValue()) {
            points.add(node);
        }
        clearCache();
    }

    public void insertPoint(AltitudePoint node, int index) {
        synchronized (getValue()) {
            points.add(index, node);
        }
        clearCache();
    }

    public boolean removePoint(AltitudePoint node) {
        boolean result;
        synchronized (getValue()) {
            // ArrayList.remove(Object) removes the first element equal to node and reports whether
            // one was found.
            result = points.remove(node);
        }
        if (result)
            clearCache();
        return result;
    }

    @Override
    public void removeAt(int index) {
        synchronized (getValue()) {
            points.remove(index);
        }
        clearCache();
    }

    public void clear() {
        synchronized (getValue()) {
            points.clear();
        }
        clearCache();
    }

    @Override
    public int indexOfNode(Feature node) {
        // Looks up the wrapped point, so any Feature around the same point yields the same index.
        return points.indexOf(node.getNodeRef());
    }

    @Override
    public Feature featureAt(int index) {
        // Each call creates a fresh wrapper around the stored point, so two calls for the same
        // index return different Feature objects; the wrapper's parent is this list so it can find
        // its own index.
        Feature node = new Feature((AltitudePoint) points.get(index));
        node.setParent(this);
        return node;
    }

    @Override
    public void addNode(Feature node) {
        addNode(node.getNodeRef());
    }

    @Override
    public void insertNode(Feature node, int index) {
        insertPoint(node.getNodeRef(), index);
    }

    @Override
    public boolean removeNode(Feature node) {
        return removePoint(node.getNodeRef());
    }
}
