/*
 * Pairs one mount point with the candidate paths found on it, and offers static helpers that build
 * a display label from a mount's type and total size.
 */
package app.landmarks;

import java.util.ArrayList;

public class StorageInfo {

    private final MountPoint mountPoint;
    private final ArrayList candidates;

    public StorageInfo(MountPoint _info) {
        this.candidates = new ArrayList();
        this.mountPoint = _info;
    }

    public MountPoint getMountPoint() {
        return mountPoint;
    }

    public boolean isUsable() {
        final StorageStats info = mountPoint.getInfo();
        return info.isLowOnSpace();
    }

    public String getDisplayName() {
        return StorageInfo.describe(this.mountPoint);
    }

    /**
     * Removes the mount path only when it is a prefix: mount /mnt/sd with path /mnt/sd/maps gives
     * /maps, and other paths come back unchanged.
     */
    public static String stripMountPath(final MountPoint mp, final String path) {
        String s = path;
        final String mpPath = mp.getPath();
        if (s.startsWith(mpPath)) {
            s = s.substring(mpPath.length());
        }
        return s;
    }

    /**
     * Type 2 gets the sdcard label and every other type the storage label. The size is appended in
     * parentheses unless formatSize returns null.
     */
    public static String describe(final MountPoint mp) {
        String displayText = "";

        if (mp.getType() == 2) { // external
            displayText = ResourceStrings.getString(StringIds.core_explorer_address_sdcard);
        }
        else {
            displayText = ResourceStrings.getString(StringIds.core_explorer_address_storage);
        }

        final StorageStats info = mp.getInfo();

        String size = StorageInfo.formatSize(info.totalBytes);
        if (null != size) {
            displayText += " ("+ size +")";
        }
        return displayText;
    }

    /**
     * Returns null below 0.95 MB, rounded megabytes up to 921.6 MB (0.9 GB), and gigabytes above
     * that.
     */
    public static String formatSize(long bytes) {
        String size = null;

        final double mbFloat = bytes / (1024 * 1024d);

        if (mbFloat > 921.6) {
            // GB eligible?
            // check for round numbers first, to not show things like "31.842MB", "8.258GB", "3.71GB" etc.
            final double gbFloat = mbFloat / 1024d;
            final long[] ranges = new long[] { 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024 };
            for (long range : ranges) {
                // Takes the first listed size within 10% of the value. 30.5 GB gives 32 because
                // 1.5 < 3.2, while 3 GB matches none (its distance to 4 is 1, not below 0.4) and
                // falls through to plain rounding.
                if (Math.abs(gbFloat - range) < range * 0.1) {
                    size = FileSizeFormatter.formatGigabytes(range);
                    // trim decimals
                    size = size.replace(".00","");
                    break;
                }
            }
            // no round number?
            if (null == size) {
                size = FileSizeFormatter.formatGigabytes(Math.round(gbFloat));
                // trim decimals
                size = size.replace(".00","");
            }
        }
        else if (mbFloat >= 0.95) {
            // round MB results
            size = FileSizeFormatter.formatMegabytes(Math.round(mbFloat));
            // trim decimals
            size = size.replace(".00", "");
        }

        return size;
    }

    public ArrayList getCandidates() {
        return this.candidates;
    }

    public void addCandidate(final StorageCandidate candidate) {
        this.candidates.add(candidate);
    }
}
