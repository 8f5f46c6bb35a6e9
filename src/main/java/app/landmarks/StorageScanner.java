/*
 * Builds the partition list by probing, in order, the filesystem root, the primary external
 * storage directory, a fixed list of known SD card paths, volumes reported by Compat, and the
 * subdirectories of known mount directories. Every candidate after the primary one goes through
 * addIfAbsent, which drops folders with no size or with stats matching a partition already added,
 * so earlier sources win. A foundPrimary flag threads through the whole scan: the first candidate
 * accepted while it is false is added with type 2, and every later one with type 1. findPartition
 * then maps a file to the partition containing it.
 */
package app.landmarks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("SdCardPath")
public class StorageScanner {
    /**
     * Probed in this order; each existing directory is replaced by its canonical path before being
     * offered to addIfAbsent.
     */
    private static final String[] sdCardPaths = new String[] { "/emmc/", "/ext_card/", "/mnt/external_sd/",
            "/mnt/external_sd0/", "/mnt/extSdCard/", "/mnt/external1/", "/mnt/extsd/", "/mnt/ext_sdcard/",
            "/mnt/ext_card/", "/mnt/sdcard-ext/", "/mnt/sdcard2/", "/mnt/sdcard/external_sd/", "/mnt/sdcard/_ExternalSD/",
            "/mnt/sdcard/external_sdcard/", "/mnt/removable/microsd/", "/mnt/Removable/MicroSD/", "/removable/microsd/",
            "/Removable/MicroSD/", "/Removable/SD/OMN/", "/storage/sdcard1/", "/storage/extSdCard/",
            "/storage/external_SD/", "/storage/ext_sd/", "/sdcard/sd/", "/sdcard/external_sd/", "/sdcard1/",
            "/sdcard2/", "/sdcard/" };
    /**
     * Not partitions themselves: each subdirectory of these becomes a candidate.
     */
    private static final String[] mountPointPaths = new String[] { "/storage/", "/removable/", "/Removable/" };
    /**
     * Subdirectories of a mount directory whose normalized path equals one of these, ignoring
     * case, are never added.
     */
    private static final String[] emulatedStoragePaths = new String[] { "/storage/self/", "/storage/private/",
            "/storage/enc_emulated/" };
    /**
     * Filled only by scan here; subclasses such as StorageIndex add to it directly.
     */
    protected final ArrayList<MountPoint> partitions = new ArrayList<>();

    /**
     * Returns the list itself, so a later scan changes what a held iterable yields.
     */
    public Iterable getPartitions() {
        return this.partitions;
    }

    /**
     * Two passes so a partition for which isRoot is false wins over a root one, even when the root
     * one comes earlier in the list.
     */
    public MountPoint findPartition(FileEntry file) {
        for (MountPoint par : this.partitions) {
            if (!par.isRoot() && par.contains(file)) {
                return par;
            }
        }
        for (MountPoint par2 : this.partitions) {
            if (par2.isRoot() && par2.contains(file)) {
                return par2;
            }
        }
        return null;
    }

    public void scan(Context context) {
        boolean foundPrimary;
        AppLog.logProperty(this, "doScan");
        try {
            // Each scan starts from an empty list, discarding the results of any earlier call.
            this.partitions.clear();
            FileEntry root = new FileEntry("/");
            if (root.exists() && root.isDirectory()) {
                // The root is added with type 1 and empty stats directly, skipping the size and
                // duplicate checks of addIfAbsent.
                addPartition(root, StorageStats.empty(), 1);
            } else {
                AppLog.logValue(this, "root partition '" + root + "' not found!");
            }
            foundPrimary = false;
            File externalStorage = Environment.getExternalStorageDirectory();
            if (externalStorage != null && externalStorage.exists() && externalStorage.isDirectory()) {
                try {
                    root = new FileEntry(externalStorage.getCanonicalPath());
                    // A removable primary storage becomes type 2 and sets foundPrimary; a
                    // non-removable one is type 1 and leaves it false, so the next accepted
                    // candidate becomes type 2.
                    foundPrimary = Compat.isExternalStorageRemovable();
                    StorageStats stats = StorageStats.create(root.getNormalizedPath());
                    // Zero size means the primary storage is not added at all and foundPrimary
                    // keeps the removable flag.
                    if (stats.totalBytes > 0) {
                        if (foundPrimary) {
                            addPartition(root, stats, 2);
                        } else {
                            addPartition(root, stats, 1);
                        }
                    } else {
                        AppLog.logSilentConcern(this, "scan", "primary external partition '" + root.getNormalizedPath() + "' size if 0 (stat error: " + stats.error + ")");
                    }
                } catch (Throwable error) {
                    AppLog.logSilentConcern(this, "scan", "failed to retrieve info of primary external partition '" + externalStorage + "': " + AppLog.describe(error));
                }
            } else {
                AppLog.logValue(this, "primary external partition '" + externalStorage + "' do not exists!");
                foundPrimary = false;
            }
            AppLog.debugValue(this, "scanning known sd cards...");
            for (String known : sdCardPaths) {
                // Each known path has its own try, so one failing path only skips that path.
                try {
                    root = new FileEntry(known);
                    if (root.exists() && root.isDirectory()) {
                        FileEntry sd = new FileEntry(root.getCanonicalPath());
                        if (addIfAbsent(sd, foundPrimary)) {
                            foundPrimary = true;
                        }
                    }
                } catch (Throwable error2) {
                    AppLog.logSilentWarning(this, "scan", "failed to retrieve info of sdcard '" + known + "': " + AppLog.describe(error2));
                }
            }
            AppLog.debugValue(this, "searching external storage devices...");
            // A null list skips this source entirely.
            ArrayList volumes = Compat.getExternalStorages(context);
            if (volumes != null) {
                Iterator it = volumes.iterator();
                while (it.hasNext()) {
                    FileEntry vol = (FileEntry) it.next();
                    if (addIfAbsent(vol, foundPrimary)) {
                        foundPrimary = true;
                    }
                }
            }
            AppLog.debugValue(this, "scanning known mount points...");
            for (String path : mountPointPaths) {
                try {
                    root = new FileEntry(path);
                    if (root.exists() && root.isDirectory()) {
                        AppLog.debugValue(this, "- found mount point '" + root + "'...");
                        // If listFiles returns null the exception is caught by the outer handler
                        // below, which logs it and moves on to the next mount directory.
                        for (File file : root.listFiles()) {
                            if (file != null) {
                                try {
                                    if (file.isDirectory()) {
                                        FileEntry folder = new FileEntry(file.getCanonicalPath());
                                        // emulated/private views of the internal storage are skipped
                                        boolean ignored = false;
                                        for (String emuPath : emulatedStoragePaths) {
                                            if (StringUtils.equalsIgnoreCaseNullSafe(emuPath, folder.getNormalizedPath())) {
                                                ignored = true;
                                                break;
                                            }
                                        }
                                        if (!ignored && addIfAbsent(folder, foundPrimary)) {
                                            foundPrimary = true;
                                        }
                                    }
                                } catch (Throwable error3) {
                                    AppLog.logSilentWarning(this, "doScan", "failed to retrieve info of mount child '" + file + "': " + AppLog.describe(error3));
                                }
                            }
                        }
                    }
                } catch (Throwable error4) {
                    AppLog.logSilentWarning(this, "doScan", "failed to retrieve info of mount '" + path + "': " + AppLog.describe(error4));
                }
            }
            AppLog.debugValue(this, "scan finished");
        } catch (Throwable t2) {
            AppLog.logSilentException(this, t2, "doScan");
        }
    }

    /**
     * Returns the new foundPrimary value: true once this call adds a partition, otherwise the
     * value passed in; for example with foundPrimary false, a folder with positive size and no
     * matching stats is added as type 2 and true is returned.
     */
    private boolean addIfAbsent(FileEntry folder, boolean foundPrimary) {
        // The shared emulated storage directory itself is never added; the comparison ignores
        // case.
        if (folder.getNormalizedPath().equalsIgnoreCase("/storage/emulated/")) {
            return foundPrimary;
        }
        StorageStats stats = StorageStats.create(folder.getNormalizedPath());
        // A zero or negative size, for instance when stats could not be read, keeps the folder
        // out.
        if (stats.totalBytes <= 0) {
            return foundPrimary;
        }
        // a partition whose stats match an already added one is not added again
        boolean exists = false;
        for (MountPoint partition : this.partitions) {
            if (partition.matchesInfo(stats)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            return addPartitionOfType(folder, stats, foundPrimary);
        }
        return foundPrimary;
    }

    private boolean addPartitionOfType(FileEntry folder, StorageStats stats, boolean foundPrimary) {
        // The first partition accepted while none counts as primary becomes type 2; later ones are
        // type 1, and the result is always true.
        if (foundPrimary) {
            addPartition(folder, stats, 1);
        } else {
            addPartition(folder, stats, 2);
        }
        return true;
    }

    private void addPartition(FileEntry folder, StorageStats stats, int type) {
        if (stats.totalBytes > 0) {
            // Sizes are shown in whole megabytes by two integer divisions, so 5368709120 total
            // bytes becomes 5242880 and then 5120MB; without a positive size the log omits size
            // and free space.
            AppLog.logValue(this, "- adding partition '" + folder + "' (type: " + MountPoint.typeName(type) + ", canWrite: " + folder.canWrite() + ", size: " + (stats.totalBytes / 1024) / 1024 + "MB, free: " + (stats.availableBytes / 1024) / 1024 + "MB)...");
        } else {
            AppLog.logValue(this, "- adding partition '" + folder + "' (type: " + MountPoint.typeName(type) + ", canWrite: " + folder.canWrite() + ")...");
        }
        this.partitions.add(new MountPoint(folder, stats, type));
    }
}
