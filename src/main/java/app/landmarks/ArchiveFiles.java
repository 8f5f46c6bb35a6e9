/*
 * Static entry points that open, create, release and resolve archives. Opening, creating and
 * releasing share one lock and go through ItemCache, keyed by absolute path, so openArchive
 * returns the cached Archive for a file while it stays cached. Lookup paths take the form archive
 * file, separator, uid: '>' is tried first, then '#', each split at its last occurrence. The file
 * part must exist before the archive is opened and asked for the entry or node.
 */
package app.landmarks;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

public class ArchiveFiles
{
    private static final Object lock = new Object();


    public static boolean isArchive(final byte[] data) {
        try {
            // Needs more than four bytes, then compares the first big-endian int with the constant
            // used by Archive. A null array throws inside the try, so it is logged and yields
            // false.
            if (data.length > 4) {
                return new DataInputStream(new ByteArrayInputStream(data)).readInt() == 1279544122;
            }
        } catch (Throwable ex) {
            AppLog.logSilentWarning(ArchiveFiles.class, "isLdkArchive", AppLog.describe(ex));
        }
        return false;
    }

    public static Archive openArchive(final File dkfile) throws IOException {
        synchronized (lock) {
            Archive container = (Archive)ItemCache.getCachedItem(dkfile.getAbsolutePath(), Archive.class);
            if (container == null) {
                // A miss opens the file read-only, because Archive.open passes create as false.
                container = (Archive)ItemCache.cacheItem(Archive.open(dkfile));
            }
            return container;
        }
    }

    public static Archive createArchive(final File dkfile) throws IOException {
        synchronized (lock) {
            // Does not consult the cache before creating.
            return (Archive)ItemCache.cacheItem(Archive.create(dkfile));
        } 
    }

    /**
     * Releases any handles to the storage.
     */
    public static void releaseStorage(final FileData entry) throws IOException {
        synchronized (lock) {
            StorageFile file = entry.getFile();
            if (file != null) {
                // The entry is detached first, then its cache key is dropped and the file deleted,
                // all under the lock, so openArchive cannot run between these steps.
                entry.setFile(EmptyStorageFile.getInstance());
                ItemCache.removeCachedItem(file.getAbsolutePath());
                file.delete();
            }
        }
    }

    public static EntryHandle findEntry(final String path) throws IOException {
        // Example: "maps/a.ldk>12" splits into file "maps/a.ldk" and uid "12"; when that finds
        // nothing, the same path is split at its last '#' instead.
        EntryHandle entry = findEntryIn(path, '>');

        if (entry == null) {
            entry = findEntryIn(path, '#');
            if (entry == null) {
                entry = null;
            }
        }

        return entry;
    }

    private static EntryHandle findEntryIn(final String path, char pathSeparator) throws IOException {
        int pos = path.lastIndexOf(pathSeparator);
        // A missing separator gives -1 and one at index 0 leaves an empty file part; both return
        // null. Because the split is at the last separator, "x>y>z" gives file "x>y" and uid "z".
        if (pos > 0) {
            final String before = path.substring(0, pos);
            final String after = path.substring(pos + 1);
            final File file = new File(before);
            if (file.exists()) {
                return openArchive(file).findEntry(after);
            }
        }
        return null;
    }

    public static ArchiveNode2 findItem(final String path) throws IOException {
        final ArchiveNode node = findNode(path);
        return node != null ? ArchiveNode2.of(node) : null;
    }

    public static ArchiveNode findNode(final String path) throws IOException {
        ArchiveNode dir = findNodeIn(path, '>');

        if (dir == null) {
            dir = findNodeIn(path, '#');
            if (dir == null) {
                dir = null;
            }
        }

        return dir;
    }

    private static ArchiveNode findNodeIn(final String path, char p) throws IOException {
        int pos = path.lastIndexOf(p);
        if (pos > 0) {
            final String before = path.substring(0, pos);
            final String after = path.substring(pos + 1);
            final File file = new File(before);
            if (file.exists()) {
                return openArchive(file).findNode(after);
            }
        }
        return null;
    }
}
