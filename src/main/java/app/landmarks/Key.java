package app.landmarks;

/**
 * A container of landmark members, which names each member by a key.
 */
public interface Key {

    Key withKey(String key);

    String nameOf(Key child);

    String nameOf(Entity child);

    Entity memberByKey(String key);

    int indexOf(Entity child);

    /** Removes the member; true when it was held. */
    boolean removeChild(Entity node);

    Entries getData();

    Entries getHandler(Class type);

    Key getParent();

    void clearCache();

    Iterable members();

    Entity memberAt(int index);

    int size();

    boolean isEmpty();

    default boolean isClosed() {
        return false;
    }
}
