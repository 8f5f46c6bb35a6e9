/*
 * Rebuilds the partitions of a finished StorageScanner and attaches display labels to partition
 * roots and to chosen subfolders under every partition. resolve maps a file to the most specific
 * registered folder, and getLabel turns that folder into text, falling back to the file name when
 * no label was stored.
 */
package app.landmarks;

import java.util.HashMap;
import java.util.Iterator;

public class StorageIndex extends StorageScanner {
    private HashMap labels;

    public StorageIndex() {
        this.labels = null;
    }

    /**
     * Each scanned MountPoint is wrapped in a new one and its root is labelled with
     * StorageInfo.describe, so the source scanner's list is read but not changed.
     */
    public StorageIndex(StorageScanner storage) {
        this.labels = null;
        Iterator it = storage.partitions.iterator();
        while (it.hasNext()) {
            MountPoint mount = new MountPoint((MountPoint) it.next());
            this.partitions.add(mount);
            putLabel(mount.getFile(), StorageInfo.describe(mount));
        }
    }

    /**
     * Children added by addLabels are tried first, partition by partition in list order, and the
     * first match wins; only then does it fall back to the root of the partition findPartition
     * picks, and null means no partition contains the file.
     */
    public FileEntry resolve(FileEntry file) {
        Iterator it = this.partitions.iterator();
        while (it.hasNext()) {
            FileEntry ref = ((MountPoint) it.next()).findChild(file);
            if (ref != null) {
                return ref;
            }
        }
        MountPoint par = findPartition(file);
        if (par != null) {
            return par.getFile();
        }
        return null;
    }

    public void addLabels(String suffix, String label) {
        Iterator it = this.partitions.iterator();
        while (it.hasNext()) {
            MountPoint mount = (MountPoint) it.next();
            // The suffix is joined straight to the mount path with a trailing slash, so a path
            // "/sdcard/" and suffix "Music" give "/sdcard/Music/"; partitions lacking that
            // directory get no child and no label.
            FileEntry folder = new FileEntry(mount.getPath() + suffix + "/");
            if (folder.exists() && folder.isDirectory()) {
                mount.addChild(folder);
                putLabel(folder, label);
            }
        }
    }

    public void putLabel(FileEntry file, String label) {
        // The map is created on first use, so an index with no labels never allocates it.
        if (this.labels == null) {
            this.labels = new HashMap();
        }
        this.labels.put(file, label);
    }

    public String getLabel(FileEntry file) {
        String lbl = null;
        if (this.labels != null) {
            lbl = (String) this.labels.get(file);
        }
        // A file with no stored label, or a stored null, shows its plain name.
        if (lbl == null) {
            return file.getName();
        }
        return lbl;
    }
}
