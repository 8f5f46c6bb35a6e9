package app.landmarks;

import java.io.IOException;

/**
 * The entries of a DirectoryNode: a chain of EntryNode blocks. Child nodes and data are counted
 * across the chain in order.
 */
public class EntryTable implements NodeEntries
{
    /** Slots of the entry block of a new child group. */
    static final int CHILD_CAPACITY = 16;

    private final ArchiveNode3 node;
    private EntryNode head = null;

    public EntryTable(ArchiveNode3 node)
    {
        this.node = node;
    }

    public void add(EntryNode entry)
    {
        if (head == null)
            head = entry;
        else
            head.appendNext(entry);
    }

    /** The node that owns the entries; the first block starts at its entries position. */
    public ArchiveNode3 getArchive()
    {
        return node;
    }

    @Override
    public ArchiveNode3 getNode()
    {
        return node;
    }

    @Override
    public void clearCache()
    {
        if (head != null)
            head.clearCache();
    }

    @Override
    public int getChildCount() throws IOException
    {
        int count = 0;
        while (head.getChild(count) != null)
            count++;
        return count;
    }

    /** The number of data entries. */
    public int getLastIndex() throws IOException
    {
        int count = 0;
        while (head.getData(count) != null)
            count++;
        return count;
    }

    public ArchiveNode3 getChild(int index) throws IOException
    {
        return head.getChild(index);
    }

    public ArchiveNode3 getGroup(int uid) throws IOException
    {
        return head.findChildByUid(uid);
    }

    /** A new child group. */
    public GroupNode addChild(int uid, int type, PrefStore metadata) throws IOException
    {
        return (GroupNode) head.addChild(uid, 1, CHILD_CAPACITY, 0, metadata);
    }

    /** A new child with a fixed table of leafCount leaf slots and dataCount data slots. */
    public LeafNode addLeaf(int uid, int leafCount, int dataCount, PrefStore metadata) throws IOException
    {
        return (LeafNode) head.addChild(uid, 2, leafCount, dataCount, metadata);
    }

    public Content getContentAt(int index) throws IOException
    {
        return head.getData(index);
    }

    public Content getContentByUid(int uid) throws IOException
    {
        return head.findDataByUid(uid);
    }

    public Content addContent(int uid) throws IOException
    {
        return head.addData(uid);
    }

    @Override
    public long getChildPosition(ArchiveNode3 child) throws IOException
    {
        return head.findChildPosition(child);
    }

    @Override
    public long getDataPointer(DataNode data) throws IOException
    {
        return head.findDataPosition(data);
    }

    @Override
    public void deleteData(DataNode data) throws IOException
    {
        head.deleteData(data);
    }

    public void deleteChild(ArchiveNode3 node) throws IOException
    {
        head.deleteChild(node);
    }
}
