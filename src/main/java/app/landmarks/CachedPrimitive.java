package app.landmarks;

/**
 * A landmark folder held in memory: the waypoints, sets, routes, tracks and areas read from the
 * files of a folder, and its subfolders as CachedPrimitive members. One per folder path
 * (ContainerCache); FolderLoader fills it and flags it as loaded.
 */
public class CachedPrimitive extends ArchiveObject {

    private boolean flagged = false;

    private CachedPrimitive(StorageFolder folder) {
        super(folder);
    }

    /** The held folder of that path, or null. */
    public static CachedPrimitive find(StorageFolder folder) {
        return (CachedPrimitive) ContainerCache.get(folder.getFullPath(), CachedPrimitive.class);
    }

    public static CachedPrimitive getOrCreate(StorageFolder folder) {
        synchronized (CachedPrimitive.class) {
            CachedPrimitive found = find(folder);
            return found != null ? found : (CachedPrimitive) ContainerCache.put(folder.getFullPath(), new CachedPrimitive(folder));
        }
    }

    public StorageFolder getContainer() {
        return key;
    }

    /** True once the folder's files were all loaded. */
    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean value) {
        this.flagged = value;
    }

    public void addItem(Entity member) {
        addMember(member);
    }

    /** Drops all members before a reload. */
    public void reset() {
        synchronized (getValue()) {
            members.clear();
        }
    }
}
