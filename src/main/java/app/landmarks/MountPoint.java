/*
 * Describes one storage mount: its root FileEntry, its size statistics, a numeric type code, and
 * the child FileEntry objects found under it. Prefix tests on normalized paths decide which files
 * it holds.
 */
package app.landmarks;

import java.util.ArrayList;

public class MountPoint {
    private final FileEntry file;
    private final StorageStats info;
    private final int type;
    private final ArrayList children;

    public MountPoint(FileEntry file, StorageStats info, int type) {
        this.children = new ArrayList();
        this.file = file;
        this.info = info;
        this.type = type;
    }

    /**
     * Code 1 maps to INT and code 2 to EXT; any other value gives UNK.
     */
    public static String typeName(int type) {
        String textType = "UNK";
        switch (type) {
            case 1:
                textType = "INT";
                break;
            case 2:
                textType = "EXT";
                break;
        }
        return textType;
    }

    /**
     * Shares the other mount's file and stats objects but copies its children into a new list, so
     * children added later do not affect the original.
     */
    public MountPoint(MountPoint other) {
        this(other.file, other.info, other.type);
        // copy children
        for (Object c : other.children) {
            this.children.add(c);
        }
    }

    @Override
    public String toString() {
        return this.file.getNormalizedPath();
    }

    public int getType() {
        return this.type;
    }

    public StorageStats getInfo() {
        return this.info;
    }

    public FileEntry getFile() {
        return this.file;
    }

    public String getPath() {
        return this.file.getNormalizedPath();
    }

    public boolean isRoot() {
        return this.file.getNormalizedPath().equals("/");
    }

    /**
     * A plain string-prefix test on normalized paths: a mount at /mnt/sd contains /mnt/sd/maps/a.
     */
    public boolean contains(FileEntry fe) {
        final String thisPath = this.file.getNormalizedPath();
        final String otherPath = fe.getNormalizedPath();

        return (otherPath.startsWith(thisPath));
    }

    /**
     * Returns the first child, in insertion order, whose path is a prefix of the given file's
     * path, or null if none is.
     */
    public FileEntry findChild(FileEntry other) {
        FileEntry fe = null;
        final String otherPath = other.getNormalizedPath();
        for (Object c : this.children) {
            FileEntry ifile = (FileEntry)c;
            String childPath = ifile.getNormalizedPath();
            if (otherPath.startsWith(childPath)) {
                fe = ifile;
                break;
            }
        }
        return fe;
    }

    public boolean matchesInfo(StorageStats info2) {
        return this.info.totalBytes == info2.totalBytes;
    }

    /**
     * The mount's own file is never stored as one of its children.
     */
    public void addChild(FileEntry child) {
        if (!this.file.equals(child)) {
            this.children.add(child);
        }
    }

    public ArrayList getChildren() {
        return this.children;
    }
}
