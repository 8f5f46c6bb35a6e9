/*
 * Captures total, available and used byte counts for a directory's storage. create reads them from
 * the directory and, if reading throws, returns a zeroed instance that carries the error text.
 * empty returns a zeroed instance with no error. All fields are final and set once in a
 * constructor.
 */
package app.landmarks;

/**
 * Storage statistics
 */
public class StorageStats {
    public static StorageStats empty() {
        return new StorageStats(null, null);
    }

    public static StorageStats create(String directory) {
        StorageStats stats;
        try {
            stats = new StorageStats(directory);
        } catch (Throwable e) {
            AppLog.logSilentConcern(StorageStats.class, "doCreate", "failed to stat '" + directory + "': " + AppLog.describe(e));
            stats = new StorageStats(directory, AppLog.describe(e));
        }
        return stats;
    }

    /**
     * directory is not stored; only the error text is kept.
     */
    private StorageStats(String directory, String error) {
        totalBytes = 0L;
        availableBytes = 0L;
        usedBytes = 0L;
        this.error = error;
    }

    private StorageStats(String directory) {
        // Compat.createFileFilter supplies the block size and counts, and any exception from it or
        // its getters propagates to create.
        final FileNameFilter fs = Compat.createFileFilter(directory);

        final long blockSize = fs.getBlockSize();
        final long totalSize = fs.getBlockCount() * blockSize;
        final long availableSize, usedSize;
        // A total of zero or less leaves every count at zero with no error.
        if (totalSize > 0) {
            // Available is block size times available blocks, and used is the remainder, e.g. 100
            // blocks of 4096 bytes with 25 available give 409600 total, 102400 available and
            // 307200 used.
            usedSize = totalSize - (availableSize = (blockSize * fs.getAvailableBlocks()));
            // A negative available size also leaves every count at zero with no error.
            if (availableSize < 0) {
                totalBytes = availableBytes = usedBytes = 0L;
                error = null;
                return;
            }
        } else {
            totalBytes = availableBytes = usedBytes = 0L;
            error = null;
            return;
        }

        totalBytes = totalSize;
        availableBytes = availableSize;
        usedBytes = usedSize;
        error = null;
    }

    public final long totalBytes;
    public final long availableBytes;
    public final long usedBytes;
    public final String error;

    /**
     * True if available space is less than 1 MByte
     */
    public boolean isLowOnSpace() {
        // 1048576 bytes is 1 MiB, and zeroed instances always report low space.
        return availableBytes < 1048576L;
    }
}
