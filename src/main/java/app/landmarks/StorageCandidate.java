package app.landmarks;

import android.os.Environment;

import java.io.File;

/**
 * One folder where the application data may be stored: the application folder on a partition
 * (type 1), or the application's own secondary storage folder (type 2, Android/data/...), which the
 * system removes with the application.
 */
public class StorageCandidate {

    public final String mountPath;
    public final boolean writable;
    public final int type;
    public final String path;
    public final String displayPath;

    public StorageCandidate(String mountPath, boolean writable, int type, String displayPath) {
        this.mountPath = mountPath;
        this.writable = writable;
        this.type = type;
        this.path = mountPath;
        this.displayPath = displayPath;
    }

    /**
     * Whether the folder is on a storage that can be taken out of the device.
     */
    public boolean isRemovable() {
        try {
            return Environment.isExternalStorageRemovable(new File(mountPath));
        } catch (Throwable t) {
            // not a known storage volume
            return false;
        }
    }

    /**
     * Whether the folder is removed with the application (its own secondary storage folder).
     */
    public boolean isVulnerable() {
        return type == 2;
    }

    /**
     * From Android 7 on, a removable storage is only writable in the application's own folder.
     */
    public boolean qualifiesNougat() {
        return type == 2 || !isRemovable();
    }

    /**
     * Before Android 4.4, the application folder on a partition is preferred.
     */
    public boolean qualifiesPreKitKat() {
        return type == 1;
    }

}
