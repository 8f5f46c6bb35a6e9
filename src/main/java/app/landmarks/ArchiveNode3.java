package app.landmarks;

import java.io.IOException;

/**
 * A node of an archive file (Archive2): a 24-byte header (signature, count, metadata pointer,
 * entries pointer) followed by its entries. The position is cached and read again from the
 * parent's slot, or for the root from the archive header, after invalidate.
 */
public abstract class ArchiveNode3 implements Node2, CacheSlot
{
    protected final DocumentStore archive;
    protected final Archive2 storage;
    protected final NodeEntries parent;
    private final int uid;
    private final int count;
    private long position;
    private PrefStore metadata;

    public ArchiveNode3(DocumentStore archive, Archive2 storage, NodeEntries parent, int uid, long position, int count, PrefStore metadata)
    {
        this.archive = archive;
        this.storage = storage;
        this.parent = parent;
        this.uid = uid;
        this.position = position;
        this.count = count;
        this.metadata = metadata;
    }

    protected abstract NodeEntries openNode() throws IOException;

    protected abstract void releaseTable();

    @Override
    public String toString()
    {
        return getPath();
    }

    @Override
    public DocumentStore getStore()
    {
        return archive;
    }

    @Override
    public Node2 getParent()
    {
        return parent != null ? parent.getNode() : null;
    }

    @Override
    public int getUid()
    {
        return uid;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * "/" for the root, then the uids of the nodes below it: "/5/7/". DocumentStore.getNodeByUid
     * and getDataByUid resolve these paths.
     */
    @Override
    public String getPath()
    {
        return parent == null ? "/" : parent.getNode().getPath() + uid + "/";
    }

    @Override
    public String getExtension()
    {
        return getPath();
    }

    @Override
    public String getTitle()
    {
        return nameOrDefault(parent == null ? archive.getNameOrDefault("/") : Integer.toString(uid));
    }

    @Override
    public String getDisplayName()
    {
        return getTitle();
    }

    /** The "name" of the metadata, or defaultName. */
    @Override
    public String nameOrDefault(String defaultName)
    {
        return metadata != null && metadata.hasKey("name") ? metadata.getString("name") : defaultName;
    }

    /** The metadata; an empty store when the node has none yet. load writes it. */
    @Override
    public PrefStore getData()
    {
        if (metadata == null)
            metadata = new PrefStore();
        return metadata;
    }

    @Override
    public boolean hasChild(int idx)
    {
        try
        {
            synchronized (archive)
            {
                return idx >= 0 && idx < openNode().getChildCount();
            }
        }
        catch (IOException e)
        {
            AppLog.logSilentException(this, e, "hasChild");
            return false;
        }
    }

    @Override
    public boolean isGroup()
    {
        return this instanceof GroupNode;
    }

    @Override
    public boolean isLoaded()
    {
        return !isGroup();
    }

    /** Writes the metadata into the archive. */
    @Override
    public void load() throws IOException
    {
        synchronized (archive)
        {
            storage.writeMetadata(getPosition() + 8, metadata);
        }
    }

    @Override
    public void unload() throws IOException
    {
        releaseTable();
    }

    @Override
    public void invalidate()
    {
        position = 0;
        releaseTable();
    }

    /** Drops the cached positions of this node and all below it, after blocks moved. */
    public void flush()
    {
        invalidate();
    }

    public long getPosition() throws IOException
    {
        if (position == 0)
            position = parent != null ? parent.getChildPosition(this) : storage.readLong(8);
        return position;
    }

    public long getStart() throws IOException
    {
        return getPosition();
    }

    public long getEntriesPosition() throws IOException
    {
        return getPosition() + 24;
    }

    public long getEndPosition() throws IOException
    {
        return getEntriesPosition();
    }

    /** Removes the data from this node and its blocks from the archive. */
    public void flushData(DataNode data) throws IOException
    {
        synchronized (archive)
        {
            openNode().deleteData(data);
        }
    }
}
