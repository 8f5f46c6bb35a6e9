/*
 * Keeps one shared in-memory list of Features for each folder and record type, and exposes it both
 * as a plain list and as a LabelSet point sequence. Instances come only from getOrCreate, which
 * registers them in ContainerCache under the folder path plus the type name. Each read or change
 * of the member list here locks on getValue(), and readers get copies, so the list may be filled
 * while others walk it.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.List;

/**
 * The single-record files of one type in a folder, held in memory: for WptEntry, the loose
 * waypoint files of a folder as one list of Features. One per folder path and type
 * (ContainerCache).
 */
public class CachedTypedPrimitive extends ArchiveObject implements LabelSet {

    private CachedTypedPrimitive(StorageFolder folder) {
        super(folder);
    }

    /**
     * For example, a folder at /data/pois with WptEntry gives the key /data/pois#WptEntry; the
     * same folder with another type gets its own instance.
     */
    private static String keyOf(StorageFolder folder, Class type) {
        return folder.getFullPath() + '#' + type.getSimpleName();
    }

    public static CachedTypedPrimitive find(StorageFolder folder, Class type) {
        return (CachedTypedPrimitive) ContainerCache.get(keyOf(folder, type), CachedTypedPrimitive.class);
    }

    /**
     * The lookup and the put happen under the class lock, so two threads asking for the same key
     * cannot each register a new instance.
     */
    public static CachedTypedPrimitive getOrCreate(StorageFolder folder, Class type) {
        synchronized (CachedTypedPrimitive.class) {
            CachedTypedPrimitive found = find(folder, type);
            return found != null ? found : (CachedTypedPrimitive) ContainerCache.put(keyOf(folder, type), new CachedTypedPrimitive(folder));
        }
    }

    public StorageFolder getSource() {
        return key;
    }

    public int getSize() {
        return size();
    }

    /**
     * Each way into the list in this class adds a Feature, which keeps the casts in getFeatures
     * and getFeatureAt valid.
     */
    public void put(Feature feature) {
        addMember(feature);
    }

    public boolean hasItems() {
        return !isEmpty();
    }

    public void clearItems() {
        synchronized (getValue()) {
            members.clear();
        }
    }

    public Feature getFeatureAt(int index) {
        return (Feature) memberAt(index);
    }

    public Entity getChild(int index) {
        return memberAt(index);
    }

    /**
     * Copies the members under the lock, so the caller may walk the result while the list changes;
     * getWaypoints, getNodes and getItems all return such a copy.
     */
    public List<Feature> getFeatures() {
        synchronized (getValue()) {
            ArrayList<Feature> result = new ArrayList<>(members.size());
            for (Entity member : members)
                result.add((Feature) member);
            return result;
        }
    }

    public List<Feature> getWaypoints() {
        return getFeatures();
    }

    public Iterable<Feature> getNodes() {
        return getFeatures();
    }

    // LabelSet: the category's waypoints as one set, as the explorer's category items show it.
    // The waypoints keep their own files as parents.

    @Override
    public void add(Feature feature) {
        put(feature);
    }

    @Override
    public void addFeature(Feature feature) {
        put(feature);
    }

    @Override
    public List<Feature> getItems() {
        return getFeatures();
    }

    @Override
    public void clear() {
        clearItems();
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
    public boolean isClosed() {
        return false;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public Entity firstMember() {
        return isEmpty() ? null : memberAt(0);
    }

    @Override
    public boolean isTagged() {
        return false;
    }

    @Override
    public boolean isArea() {
        return false;
    }

    @Override
    public boolean isClosedRing() {
        return false;
    }

    @Override
    public boolean isModified() {
        return !isEmpty();
    }

    @Override
    public boolean isVisible() {
        return isEmpty();
    }

    @Override
    public GeoPoint getRoot() {
        return getNodeRef();
    }

    /**
     * Grows a new rectangle over each member's point; with no members, the rectangle is returned
     * just as it was made.
     */
    @Override
    public PointRect getPrimitive() {
        PointRect rect = new PointRect();
        for (AltitudePoint node : getMembers())
            rect.includePoint(node);
        return rect;
    }

    @Override
    public GeoPoint getBounds() {
        return getFirst();
    }

    @Override
    public GeoPoint pointAt(int index) {
        return nodeAt(index);
    }

    /**
     * Built from a copy of the features, with one point per feature in member order.
     */
    @Override
    public Iterable<AltitudePoint> getMembers() {
        ArrayList<AltitudePoint> points = new ArrayList<>();
        for (Feature feature : getFeatures())
            points.add(feature.getNodeRef());
        return points;
    }

    /**
     * Compares points by identity, not by equality, and returns -1 when no member holds this exact
     * point.
     */
    @Override
    public int indexOfNode(AltitudePoint node) {
        synchronized (getValue()) {
            for (int i = 0; i < members.size(); i++)
                if (members.get(i).getNodeRef() == node)
                    return i;
            return -1;
        }
    }

    @Override
    public int indexOfNode(Feature node) {
        return indexOf(node);
    }

    @Override
    public AltitudePoint nodeAt(int index) {
        return memberAt(index).getNodeRef();
    }

    @Override
    public Feature featureAt(int index) {
        return getFeatureAt(index);
    }

    /**
     * Returns null on an empty list instead of reaching nodeAt; getLast does the same.
     */
    @Override
    public AltitudePoint getFirst() {
        return isEmpty() ? null : nodeAt(0);
    }

    @Override
    public AltitudePoint getLast() {
        return isEmpty() ? null : nodeAt(size() - 1);
    }

    @Override
    public boolean isSimple() {
        return true;
    }

    @Override
    public Extensions getNodeAt(int index) {
        return memberAt(index).getTagMap();
    }

    @Override
    public String getRole(int index) {
        return memberAt(index).getName();
    }

    /**
     * A bare point is wrapped in a new Feature with a new Extensions before it is added.
     */
    @Override
    public void addNode(AltitudePoint node) {
        put(new Feature(node, new Extensions()));
    }

    @Override
    public void addNode(Feature node) {
        put(node);
    }

    /**
     * Inserts at the given position under the same lock as the other changes, which moves the
     * later members up by one.
     */
    @Override
    public void insertNode(Feature node, int index) {
        synchronized (getValue()) {
            members.add(index, node);
        }
    }

    /**
     * Removes by position; removeNode removes by object instead.
     */
    @Override
    public void removeAt(int index) {
        synchronized (getValue()) {
            members.remove(index);
        }
    }

    /** Removes the waypoint; true when it was held. */
    @Override
    public boolean removeNode(Feature node) {
        return removeMember(node);
    }
}
