package app.landmarks;

import java.io.File;

/**
 * Paths and files of landmark data (FileData): the storage file they are read from and written to.
 */
public class FileUtil {

    /**
     * The URI of the data's storage file (the absolute path for a local file), or null when the
     * data has no storage file.
     */
    public static String getPath(FileData data) {
        final StorageFile file = (data != null) ? data.getFile() : null;
        return (file != null) ? file.getUri() : null;
    }

    /**
     * The URI of the data's storage file, or dflt when there is none or it is empty.
     */
    public static String getPathOr(FileData data, String dflt) {
        final String path = getPath(data);
        return (path != null && path.length() > 0) ? path : dflt;
    }

    /**
     * The local file behind the data, or null when it is not stored in a local file.
     */
    public static File getFileObject(FileData data) {
        final StorageFile file = (data != null) ? data.getFile() : null;
        return (file != null) ? file.getFile() : null;
    }
}
