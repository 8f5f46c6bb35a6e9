package app.landmarks;

/**
 * The file record that holds a landmark: the Key at the top of a landmark's parent chain.
 */
public interface Entries extends Key, FileData {

    Entity getEntity();

    /** The file the record is read from. */
    default StorageFile getSource() {
        return getFile();
    }

    default Entity firstMember() {
        return getEntity();
    }

    boolean hasMembers();

    int getOrder();

    boolean isReadOnly();

    Throwable getError();

    boolean isLoaded();

    void load(CreatorInfo creatorInfo) throws ReadIoException;

    String getStatus();

    boolean isEditable();

    boolean isExportable();

    /** A record of one member goes with that member: deleting it deletes the file. */
    default boolean isDeleted() {
        return size() <= 1;
    }
}
