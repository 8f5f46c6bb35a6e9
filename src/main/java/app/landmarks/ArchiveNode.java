/*
 * View of one GroupNode inside an Archive, created only through of. That method first asks the
 * archive's cache for the group path and otherwise registers a new wrapper. addChild and getParent
 * also return wrappers through of, so the same group yields the same object while it is cached.
 */
package app.landmarks;

import java.io.IOException;

public class ArchiveNode {

    public static ArchiveNode fromArchive(final Archive archive) {
        return of(archive, archive.getRootDir());
    }

    public static ArchiveNode of(final Archive archive, final GroupNode dir) {
        ArchiveNode node = archive.getCachedNode(dir.getPath());
        return node != null ? node : archive.addNode(dir.getPath(), new ArchiveNode(archive, dir));
    }

    private final Archive archive;
    private final GroupNode dir;

    private ArchiveNode(final Archive archive, final GroupNode dir) {
        this.archive = archive;
        this.dir = dir;
    }

    @Override
    public String toString() {
        return this.dir.getTitle();
    }

    public ArchiveNode addChild(final int type, final PrefStore metadata) throws IOException {
        return of(this.archive, this.dir.addChild(type, metadata));
    }

    public boolean isRoot() {
        // Reference equality with the store's root group.
        return this.dir == this.dir.getStore().getRoot();
    }

    public boolean hasParent() {
        return this.dir.getParent() != null;
    }

    public ArchiveNode getParent() {
        // Null at the top, or when the parent is not a GroupNode.
        return hasParent() && this.dir.getParent() instanceof GroupNode
                ? of(this.archive, (GroupNode)this.dir.getParent())
                : null;
    }

    public PrefStore getMetadata() {
        return this.dir.getData();
    }

    public void flush() throws IOException {
        this.dir.load();
    }

    public String getString(String key) {
        return this.dir.nameOrDefault(key);
    }

    public String getName() {
        return this.dir.getDisplayName();
    }

    public String getPath() {
        return this.dir.getExtension();
    }

    public String getFullPath() {
        // Joins with '>', the separator ArchiveFiles.findNode tries first when splitting a path at
        // its last occurrence.
        return this.dir.getStore().getPath() + '>' + this.dir.getPath();
    }

    public String getDisplayName() {
        return this.dir.getStore().getPath() + " " + '>' + " " + this.dir.getTitle();
    }

    public Archive getArchive() {
        return archive;
    }

    public GroupNode getDir() {
        return dir;
    }

    public boolean isLeaf() {
        return this.dir.isLoaded();
    }

}
