package app.landmarks;

import java.util.ArrayList;
import java.util.List;

/**
 * The single-record files of one type in a folder, held in memory: for WptEntry, the loose
 * waypoint files of a folder as one list of Features. One per folder path and type
 * (ContainerCache).
 */
public class CachedTypedPrimitive extends ArchiveObject {

    private CachedTypedPrimitive(StorageFolder folder) {
        super(folder);
    }

    private static String keyOf(StorageFolder folder, Class type) {
        return folder.getFullPath() + '#' + type.getSimpleName();
    }

    public static CachedTypedPrimitive find(StorageFolder folder, Class type) {
        return (CachedTypedPrimitive) ContainerCache.get(keyOf(folder, type), CachedTypedPrimitive.class);
    }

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
}
