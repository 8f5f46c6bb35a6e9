/*
 * Exposes a directory node's children and data through an EntryTable read lazily from Archive2
 * storage, and checks or draws UIDs before adding to it. Every public accessor locks the archive,
 * and the helpers they call lock it again, which Java's reentrant monitors allow. releaseTable
 * keeps the table object but clears its cached positions, so later calls reread them from disk.
 */
package app.landmarks;

import java.io.IOException;

/**
 * Archive node holding child nodes and data, backed by an {@link EntryTable}.
 * All accessors are <b>synchronized</b> on the archive object.
 */
public class DirectoryNode extends ArchiveNode3 implements GroupNode
{
    private EntryTable table = null;

    @Override
    protected NodeEntries openNode() throws IOException
    {
        return getTable();
    }

    public DirectoryNode(DocumentStore archive, Archive2 storage, NodeEntries parent, int size, long pointer, int UID, PrefStore prefs)
    {
        super(archive, storage, parent, size, pointer, UID, prefs);
    }

    @Override
    protected void releaseTable()
    {
        // invalidate positions
        if(table != null)
            table.clearCache();
    }

    protected EntryTable getTable() throws IOException
    {
        // Read on first use and kept afterwards; releaseTable does not null it.
        if(table == null)
            table = (EntryTable)storage.readEntries(this);

        return table;
    }

    protected int checkNewChildUid(int UID) throws IOException
    {
        // Children and data are checked separately, so a UID taken by data may still be used for a
        // child.
        if(getGroup(UID) != null)
            throw new IOException("child uid #" + UID + " already exists");

        return UID;
    }

    protected int checkNewDataUid(int UID) throws IOException
    {
        if(getContentByUid(UID) != null)
            throw new IOException("data uid #" + UID + " already exists");

        return UID;
    }

    protected int allocateChildUid() throws IOException
    {
        int UID;
        // draw ids until one is not used by a child yet
        do { UID = storage.nextId(); } while(getGroup(UID) != null);
        return UID;
    }

    protected int allocateDataUid() throws IOException
    {
        int UID;
        // draw ids until one is not used by data yet
        do { UID = storage.nextId(); } while(getContentByUid(UID) != null);
        return UID;
    }

    @Override
    public int getChildCount() throws IOException
    {
        synchronized (archive)
        {
            return getTable().getChildCount();
        }
    }

    @Override
    public GroupNode getChild(int at) throws IOException
    {
        synchronized (archive)
        {
            return (GroupNode)getTable().getChild(at);
        }
    }

    @Override
    public GroupNode getGroup(int UID) throws IOException
    {
        synchronized (archive)
        {
            return (GroupNode)getTable().getGroup(UID);
        }
    }

    @Override
    public LeafNode getLeaf(int UID) throws IOException
    {
        synchronized (archive)
        {
            // Leaves are looked up through the same group search and then cast to LeafNode.
            return (LeafNode)getTable().getGroup(UID);
        }
    }

    @Override
    public GroupNode addChild(int kind, PrefStore prefs) throws IOException
    {
        synchronized (archive)
        {
            // The UID is drawn under the same lock, so no other locked caller can add that UID
            // between the check and the insert.
            return getTable().addChild(allocateChildUid(), kind, prefs);
        }
    }

    @Override
    public GroupNode addChild(int UID, int kind, PrefStore prefs) throws IOException
    {
        synchronized (archive)
        {
            return getTable().addChild(checkNewChildUid(UID), kind, prefs);
        }
    }

    @Override
    public LeafNode addLeaf(int UID, int kind, int level, PrefStore prefs) throws IOException
    {
        synchronized (archive)
        {
            return getTable().addLeaf(checkNewChildUid(UID), kind, level, prefs);
        }
    }

    @Override
    public int getLastIndex() throws IOException
    {
        synchronized (archive)
        {
            return getTable().getLastIndex();
        }
    }

    @Override
    public Content getContentAt(int index) throws IOException
    {
        synchronized (archive)
        {
            return getTable().getContentAt(index);
        }
    }

    @Override
    public Content getContentByUid(int UID) throws IOException
    {
        synchronized (archive)
        {
            return getTable().getContentByUid(UID);
        }
    }

    @Override
    public Content getContent() throws IOException
    {
        synchronized (archive)
        {
            // Each call creates a new data entry with a fresh UID rather than returning an
            // existing one.
            final int UID = allocateDataUid();
            return getTable().addContent(UID);
        }
    }

    @Override
    public Content getContentAtIndex(int UID) throws IOException
    {
        synchronized (archive)
        {
            // Adds data under the given UID, throwing an IOException if data with that UID already
            // exists.
            return getTable().addContent(checkNewDataUid(UID));
        }
    }

    @Override
    public void delete() throws IOException
    {
        // The parent is cast to EntryTable; a parent of any other table type raises
        // ClassCastException.
        synchronized (archive)
        {
            // A group sits in its parent group's entry table.
            ((EntryTable) parent).deleteChild(this);
        }
    }
}
