/*
 * Wraps a DocumentStore opened on a File, writable when built through create and read-only when
 * built through open, and exposes its root group plus lookups of content and groups by uid. Group
 * nodes are handed out as ArchiveNode wrappers. ArchiveNode.of registers them here through addNode
 * and finds them again through getCachedNode, so one archive reuses one wrapper per group path
 * while the weak cache holds it. Storage changes on the styled node are forwarded to the store's
 * backing file.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * An application-specific data container. One Archive is a file with one root directory and zero or more subdirectories.
 */
public class Archive extends AbstractStyledNode
{
    /**
     * Keyed by the group path string; values are ArchiveNode wrappers, reached only through
     * addNode and getCachedNode.
     */
    private final WeakCache cache = new WeakCache(Archive.class.getSimpleName());
    private final DocumentStore file;

    private Archive(File file, boolean create) throws IOException {
        super(LocalFile.forFile(file));
        // Both branches pass the same integer constant that ArchiveFiles.isArchive compares
        // against the first four bytes of data.
        this.file = create ? DocumentStore.open(file, 1279544122) : DocumentStore.openReadOnly(file, 1279544122);
    }

    public static Archive open(final File file) throws IOException {
        return new Archive(file, false);
    }

    public static Archive create(final File file) throws IOException {
        return new Archive(file, true);
    }

    @Override
    public void finalize() {
        // Close the backing file when the archive is collected.
        try {
            // Only stores that are still open are closed here. Failures are logged and never thrown.
            if (file != null && !file.isClosed()) {
                AppLog.debugValue(this, "closing unreferenced archive '" + file.getNameOrDefault("?") + "'");
                file.close();
            }
        }
        catch (Throwable ex) {
            AppLog.logSilentWarning(this, "finalize", AppLog.describe(ex));
        }
    }

    public File getArchiveFile() {
        return file.getFile();
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public PrefStore getStore() {
        return this.file.getRoot().getData();
    }

    @Override
    public String getPath() {
        // Returns the root group's "name" entry, not a filesystem path.
        return this.file.getRoot().getData().getString("name");
    }

    @Override
    protected void onStyleChanged(final StorageFile newStorage) {
        try {
            // EmptyStorageFile detaches the store from its file, which is the state
            // ArchiveFiles.releaseStorage sets. Any kind other than these two raises an
            // IOException that the catch below only logs, so callers never see it.
            if (newStorage instanceof EmptyStorageFile) {
                this.file.setFile(null);
            }
            else if (newStorage instanceof LocalFile) {
                this.file.setFile(newStorage.getFile());
            }
            else {
                throw new IOException("Cannot attribute storage: " + newStorage);
            }
        }
        catch (Throwable e) {
            AppLog.logSilentException(this, e, "_onStorageModified");
        }
    }

    public GroupNode getRootDir() {
        return this.file.getRoot();
    }

    public ArchiveNode getRootNode() {
        return ArchiveNode.of(this, this.file.getRoot());
    }

    public EntryHandle findEntry(final String path) throws IOException {
        final Content item = this.file.getDataByUid(path);
        // Null when the uid is unknown or when its node is not a GroupNode.
        return item != null && item.getNode() instanceof GroupNode
                ? EntryHandle.of(ArchiveNode.of(this, (GroupNode)item.getNode()), item)
                : null;
    }

    public ArchiveNode findNode(final String path) {
        final GroupNode dir = this.file.getNodeByUid(path);
        return dir != null ? ArchiveNode.of(this, dir) : null;
    }

    public ArchiveNode addNode(final String path, final ArchiveNode node) {
        this.cache.put(node, path);
        return node;
    }

    public ArchiveNode getCachedNode(final String path) {
        return (ArchiveNode)this.cache.get2(path);
    }

}
