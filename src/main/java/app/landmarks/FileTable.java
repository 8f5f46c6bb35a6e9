/*
 * Maps a node's on-disk entry table to objects that are loaded lazily. Each slot is a 12-byte
 * record after a 12-byte header, and its first eight bytes hold a position, 0 when empty. Leaves
 * and data are read through the archive on first access and cached in slots. The child and data
 * lookups search that cache by identity. clearCache invalidates the cached objects but keeps them
 * in place.
 */
package app.landmarks;

import java.io.IOException;

/**
 * The entries of a FileNode: a fixed table of leafCount leaf slots from the front and dataCount
 * data slots from the back. A slot is addressed by its index, which is also the uid of what it
 * holds.
 */
public class FileTable implements NodeEntries
{
    private final Archive2 archive;
    private final ArchiveNode3 node;
    private final int leafCount;
    private final int dataCount;
    /**
     * Indexes below leafCount cache ArchiveNode3 leaves and the rest cache data; null means not
     * loaded yet or deleted.
     */
    private final CacheSlot[] slots;

    public FileTable(Archive2 archive, ArchiveNode3 node, long position, int leafCount, int dataCount)
    {
        this.archive = archive;
        this.node = node;
        this.leafCount = leafCount;
        this.dataCount = dataCount;
        this.slots = new CacheSlot[leafCount + dataCount];
    }

    @Override
    public ArchiveNode3 getNode()
    {
        return node;
    }

    @Override
    public void clearCache()
    {
        // Cached objects are invalidated but not dropped, so the identity searches below still
        // find them.
        for (CacheSlot slot : slots)
            if (slot != null)
                slot.invalidate();
    }

    /**
     * Each slot takes 12 bytes, so slot 3 lies at the entries position + 48.
     */
    private long slotPosition(int slot) throws IOException
    {
        // 12-byte table header: signature, leaf count, data count.
        return node.getEntriesPosition() + 12 + slot * 12L;
    }

    private int dataSlot(int index)
    {
        // Data indexes count down from the end: with 2 leaves and 3 data slots, index 0 is slot 4
        // and index 2 is slot 2.
        return leafCount + dataCount - 1 - index;
    }

    @Override
    public int getChildCount() throws IOException
    {
        int count = 0;
        // Reads the stored pointers rather than the cache, so leaves not yet loaded still count,
        // and zeroed slots do not.
        for (int i = 0; i < leafCount; i++)
            if (archive.readLong(slotPosition(i)) > 0)
                count++;
        return count;
    }

    public ArchiveNode3 getLeaf(int index) throws IOException
    {
        if (index < 0 || index >= leafCount)
            return null;
        if (slots[index] == null)
            slots[index] = archive.readNode(this, slotPosition(index));
        return (ArchiveNode3) slots[index];
    }

    public LeafNode addLeaf(int index, int leafCount, int dataCount, Extensions metadata) throws IOException
    {
        if (index < 0 || index >= this.leafCount)
            throw new IOException("leaf slot #" + index + " out of range");
        // Goes through getLeaf, so the slot is checked as read from the archive and not only in
        // the cache.
        if (getLeaf(index) != null)
            throw new IOException("leaf slot #" + index + " already used");
        ArchiveNode3 leaf = archive.createNode(this, slotPosition(index), 2, index, leafCount, dataCount, 0, metadata);
        slots[index] = leaf;
        return (LeafNode) leaf;
    }

    /** The data in slot index, or null when the slot is empty. */
    public Content getContentAt(int index) throws IOException
    {
        if (index < 0 || index >= dataCount)
            return null;
        int slot = dataSlot(index);
        if (slots[slot] == null)
            slots[slot] = archive.readData(this, slotPosition(slot));
        return (Content) slots[slot];
    }

    /** The data in slot uid; an empty slot gets new data. */
    public Content getContentByUid(int uid) throws IOException
    {
        Content content = getContentAt(uid);
        // The range is checked again because getContentAt also returns null for an out-of-range
        // uid, and such a uid gets no new data.
        if (content == null && uid >= 0 && uid < dataCount)
        {
            int slot = dataSlot(uid);
            content = archive.createData(this, uid, slotPosition(slot), 0);
            slots[slot] = (CacheSlot) content;
        }
        return content;
    }

    @Override
    public long getChildPosition(ArchiveNode3 child) throws IOException
    {
        // Matched by identity, so only a child obtained through this table is found.
        for (int i = 0; i < leafCount; i++)
            if (slots[i] == child)
                return archive.readLong(slotPosition(i));
        throw new IOException("Unable to locate node '" + child + "' in archive.");
    }

    @Override
    public long getDataPointer(DataNode data) throws IOException
    {
        for (int i = leafCount; i < slots.length; i++)
            if (slots[i] == data)
                return archive.readLong(slotPosition(i));
        throw new IOException("Unable to locate data '" + data + "' in archive.");
    }

    @Override
    public void deleteData(DataNode data) throws IOException
    {
        for (int i = leafCount; i < slots.length; i++)
            if (slots[i] == data)
            {
                long pointer = slotPosition(i);
                long position = archive.readLong(pointer);
                // The pointer and the old position are recorded before the slot is zeroed, so the
                // space can be freed afterwards.
                PendingChange pending = new PendingChange();
                if (position > 0)
                    pending.recordData(archive.openCursor(), pointer, position);
                // Zeroing the stored pointer empties the slot on disk. Clearing the cache lets
                // getContentByUid create fresh data there.
                archive.writeLong(pointer, 0);
                slots[i] = null;
                data.invalidate();
                // Nothing is freed when the slot held no position.
                if (pending.getTotalSize() > 0)
                    archive.removeData(pending);
                return;
            }
        throw new IOException("Unable to locate data to delete!");
    }
}
