package app.landmarks;

import java.io.File;

/**
 * Questions about a landmark's file: where it is, how big, whether its record was read without
 * error, as EntityUtil answers them about its attributes.
 */
public class FileUtil {

    /** True when the file exists and its record, if it has one, was read without error. */
    public static boolean isReadable(FileData data) {
        if (data == null || data.getFile() == null || !data.getFile().exists())
            return false;
        return !(data instanceof Entries) || !((Entries) data).isReadOnly();
    }

    public static boolean isReadable(Entity entity) {
        return entity != null && isReadable(entity.getData());
    }

    /** The local file, or null when the data is not stored in one. */
    public static File getFileObject(FileData data) {
        StorageFile file = data != null ? data.getFile() : null;
        return file != null ? file.getFile() : null;
    }

    public static File getFileObject(LandmarkNode node) {
        return node != null ? getFileObject(node.getData()) : null;
    }

    public static StorageFile getFile(Feature feature) {
        Entries data = feature != null ? feature.getData() : null;
        return data != null ? data.getFile() : null;
    }

    /** The landmark that stands for the whole file the given one is stored in. */
    public static Entity getFileOf(Entity entity) {
        Entries data = entity != null ? entity.getData() : null;
        return data != null ? data.getEntity() : null;
    }

    public static String getPath(FileData data) {
        return getPathOr(data, null);
    }

    public static String getPath(Entity entity) {
        return entity != null ? getPath(entity.getData()) : null;
    }

    public static String getPathOr(FileData data, String defaultPath) {
        StorageFile file = data != null ? data.getFile() : null;
        String path = file != null ? file.getAbsolutePath() : null;
        return path != null ? path : defaultPath;
    }

    public static long getSize(FileData data) {
        return data != null && data.getFile() != null ? data.getFile().length() : 0;
    }

    public static long getModified(FileData data) {
        return data != null && data.getFile() != null ? data.getFile().lastModified() : 0;
    }
}
