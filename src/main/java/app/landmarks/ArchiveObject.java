package app.landmarks;

import java.util.ArrayList;

/**
 * A folder of landmark files held in memory: the landmarks read from the files of a StorageFolder
 * (and, for CachedPrimitive, its subfolders). The members keep their own files as parents.
 */
public abstract class ArchiveObject extends AbstractNode implements Key {

    protected final StorageFolder key;
    protected final ArrayList<Entity> members = new ArrayList<>();

    protected ArchiveObject(StorageFolder key) {
        super((Key) null, new Extensions(key.getName()));
        this.key = key;
    }

    /** The folder whose files this holds. */
    public StorageFolder getKey() {
        return key;
    }

    /** The monitor that the member list's changes hold. */
    public Object getLock() {
        return getValue();
    }

    @Override
    public AltitudePoint getNodeRef() {
        synchronized (getValue()) {
            for (Entity member : members) {
                AltitudePoint point = member.getNodeRef();
                if (point != null)
                    return point;
            }
            return null;
        }
    }

    public void addMember(Entity member) {
        synchronized (getValue()) {
            members.add(member);
        }
    }

    public boolean removeMember(Entity member) {
        synchronized (getValue()) {
            return members.remove(member);
        }
    }

    @Override
    public Iterable<Entity> members() {
        synchronized (getValue()) {
            return new ArrayList<>(members);
        }
    }

    public Iterable<Entity> getChildren() {
        return members();
    }

    @Override
    public Entity memberAt(int index) {
        return members.get(index);
    }

    @Override
    public int size() {
        return members.size();
    }

    public int getItemCount() {
        return size();
    }

    @Override
    public boolean isEmpty() {
        return members.isEmpty();
    }

    @Override
    public int indexOf(Entity child) {
        return members.indexOf(child);
    }

    /** Removes the member; true when it was held. */
    @Override
    public boolean removeChild(Entity node) {
        return removeMember(node);
    }

    @Override
    public Key withKey(String name) {
        Entity member = memberByKey(name);
        return member instanceof Key ? (Key) member : null;
    }

    @Override
    public String nameOf(Key child) {
        return child instanceof Entity ? nameOf((Entity) child) : null;
    }

    @Override
    public String nameOf(Entity child) {
        return members.contains(child) ? child.getName() : null;
    }

    /** The member of that name, or null. */
    @Override
    public Entity memberByKey(String name) {
        synchronized (getValue()) {
            for (Entity member : members)
                if (name.equals(member.getName()))
                    return member;
            return null;
        }
    }

    @Override
    public void clearCache() {
        Key parent = this.parent;
        if (parent != null)
            parent.clearCache();
    }
}
