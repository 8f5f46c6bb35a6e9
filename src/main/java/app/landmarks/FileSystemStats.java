package app.landmarks;

import android.os.StatFs;

/**
 * Block counts of the file system that holds a directory.
 */
public class FileSystemStats {

    private final StatFs stat;

    public FileSystemStats(String directory) {
        this.stat = new StatFs(directory);
    }

    public long getBlockSize() {
        return stat.getBlockSizeLong();
    }

    public long getBlockCount() {
        return stat.getBlockCountLong();
    }

    public long getAvailableBlocks() {
        return stat.getAvailableBlocksLong();
    }
}
