package app.landmarks;

/**
 * Something stored in one file: the file, its name and path, and its settings store.
 */
public interface FileData {

    void reset();

    StorageFile getFile();

    void setFile(StorageFile newFile);

    String getFileName();

    String getPath();

    boolean exists();

    PrefStore getStore();
}
