/*
 * Builds the list of storage locations during construction. Every partition the scanner reports is
 * logged and labelled, and each one other than the root and larger than 10 MB becomes a
 * StorageInfo with its candidate directories. getDefaultStorage then picks one candidate path by
 * platform-specific preference, falling back to a fixed legacy path when there is no candidate.
 * The list follows the scanner's partition order, which settles ties.
 */
package app.landmarks;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;

public class StorageFinder {
    private final ArrayList infos;

    private final String subDir;

    public StorageFinder(Context context, String appSubDirectory, StorageScanner scanner) {
        this.infos = new ArrayList();
        this.subDir = appSubDirectory;

        AppLog.logValue(this, "available storage locations are:");

        // Each partition is inspected on its own; an exception inside one is logged and the scan
        // moves on to the next.
        for (MountPoint mountPoint : (Iterable<MountPoint>) scanner.getPartitions()) {
            inspectPartition(context, scanner, mountPoint);
        }
    }

    /**
     * Gets a list of {@link StorageInfo} with available storage points and paths (if any).
     */
    public ArrayList getInfos() {
        return this.infos;
    }

    /**
     * Tells whether there is any storage point found.
     */
    public boolean hasStorage() {
        return this.infos.size() > 0;
    }

    private void inspectPartition(Context context, StorageScanner scanner, MountPoint mountPoint) {
        try {

            // for debugging/verifications
            final String displayName = StorageInfo.describe(mountPoint);

            // log partition found
            AppLog.logValue(this, "- storage '"+ displayName +"' ('"+ mountPoint.getPath() +"')");
            // Only a StorageIndex scanner receives the display label for the mount's file.
            if (scanner instanceof StorageIndex) {
                ((StorageIndex)scanner).putLabel(mountPoint.getFile(), displayName);
            }

            // skip the root path and storage devices of 10MB or less
            if (!"/".equalsIgnoreCase(mountPoint.getPath()) && mountPoint.getInfo().totalBytes > 10 * 1024 * 1024) {
                // we have a partition of some size

                // create the info object
                final StorageInfo info = new StorageInfo(mountPoint);
                // The info is added before the candidate checks, so an exception in them still
                // leaves it in the list, possibly with no candidates.
                infos.add(info);

                // path candidate
                addDirCandidate(info);

                // secondary external storage?
                FileEntry secondary = Compat.getSecondaryExternalStorage(context, mountPoint.getPath());
                // A secondary location is added as a candidate whether or not it proves writable.
                if (null != secondary) {
                    addFileCandidate(info, secondary);
                }
            }
        }
        catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "_inspectPartition");
        }
    }

    private void addDirCandidate(final StorageInfo info) {
        final MountPoint mp = info.getMountPoint();
        final String mpPath = mp.getPath();
        // Mount path and subdirectory are joined directly, so /storage/x with /maps gives
        // /storage/x/maps/; the subdirectory must supply its own separator.
        final String candidatePath = mpPath + subDir + "/";
        String writeCheck = FileUtil2.writeTest(mp.getFile(), AndroidSdk.isAtLeast(Build.VERSION_CODES.KITKAT));

        boolean isWritable = writeCheck == null ? true : false;
        // A directory that already exists is kept as a non-writable candidate when the write test
        // fails; otherwise the mount gets no directory candidate.
        boolean canWrite = isWritable || new File(candidatePath).exists();
        if (canWrite) {
            AppLog.logValue(this, "  '"+ candidatePath +"' ("+ (isWritable ? "writable" : writeCheck) +")");
            // directory candidate
            final int storageType = 1;
            // Directory candidates use type 1; secondary candidates below use type 2, with the
            // location itself as both mount path and candidate path.
            info.addCandidate(new StorageCandidate(mpPath, isWritable, storageType, candidatePath));
        }
    }

    private void addFileCandidate(final StorageInfo info, final FileEntry fe) {
        final String candidatePath = fe.getNormalizedPath();

        String writeCheckMsg = FileUtil2.writeTest(fe, AndroidSdk.isAtLeast(Build.VERSION_CODES.KITKAT));
        boolean isWritable = writeCheckMsg == null ? true : false;

        AppLog.logValue(this, "  '"+ candidatePath +"' ("+ (isWritable ? "writable" : writeCheckMsg) +")");

        // secondary storage candidate
        final int storageType = 2;
        info.addCandidate(new StorageCandidate(candidatePath, isWritable, storageType, candidatePath));
    }

    /**
     * Runs up to four passes over partitions and candidates in list order and returns the first
     * path that passes; the legacy path is used only when no partition has any candidate.
     */
    public String getDefaultStorage() {
        // On Android 7 and above, for devices that AppEnvironment flags, writable candidates
        // passing qualifiesNougat win; if none does, the general passes below still run.
        if (AndroidSdk.isAtLeast(Build.VERSION_CODES.N) && AppEnvironment.isSamsungOrVerizon()) {
            // Android 7+ on these devices: take the first writable candidate that qualifies
            for (StorageInfo info : (ArrayList<StorageInfo>) this.infos) {
                // for each candidate path in that partition
                for (StorageCandidate candidate : (ArrayList<StorageCandidate>) info.getCandidates()) {
                    if (candidate.writable && candidate.qualifiesNougat()) {
                        return candidate.path;
                    }
                }
            }
        }
        else if (AndroidSdk.isBefore(Build.VERSION_CODES.KITKAT)) {
            // before Android 4.4: prefer a qualifying writable candidate on an external partition
            for (StorageInfo info : (ArrayList<StorageInfo>) this.infos) {
                // Before Android 4.4 only partitions of type 2 are searched in this pass.
                if (info.getMountPoint().getType() == 2) {
                    for (StorageCandidate candidate : (ArrayList<StorageCandidate>) info.getCandidates()) {
                        if (candidate.writable && candidate.qualifiesPreKitKat()) {
                            return candidate.path;
                        }
                    }
                }
            }
        }

        // use the first writable candidate
        for (StorageInfo info : (ArrayList<StorageInfo>) this.infos) {
            for (StorageCandidate candidate : (ArrayList<StorageCandidate>) info.getCandidates()) {
                if (candidate.writable) {
                    return candidate.path;
                }
            }
        }

        // else use the first candidate at all
        for (StorageInfo info : (ArrayList<StorageInfo>) this.infos) {
            for (StorageCandidate candidate : (ArrayList<StorageCandidate>) info.getCandidates()) {
                return candidate.path;
            }
        }

        // anything
        AppLog.logSilentWarning(this, "getDefaultStorageLocation","no storage location found, using legacy one.");
        return "/sdcard/";
    }
}
