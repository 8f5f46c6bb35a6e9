package app.landmarks;

import java.io.IOException;

/**
 * On-disk entry block of an {@link EntryTable}. Child node pointers are stored from the
 * front of the slot array and data pointers from the back; further blocks are chained
 * through the next pointer.
 */
public class EntryNode implements Pausable
{
    /**
     * On disk a block starts with a 24-byte header: child count at offset 8, data count at 12 and
     * the next-block pointer at 16. The 12-byte slots follow, each an 8-byte pointer then a 4-byte
     * UID. The cache array mirrors the slots one to one.
     */
    private EntryNode parent = null;
    private EntryNode next = null;
    /**
     * A position of 0 means unknown and is reloaded on demand, so both position fields must be set
     * or cleared together.
     */
    private long position = 0;
    private long headerPosition = 0;
    private int childCount = 0;
    private int dataCount = 0;
    private final Archive2 archive;
    private final EntryTable table;
    private final CacheSlot[] children;
    private final int lastIndex;

    public EntryNode(Archive2 archive, EntryTable table, long pos, int count, int num_c, int num_d)
    {
        this.archive = archive;
        this.table = table;
        this.children = new CacheSlot[count];
        // Data slots count down from here: data index 0 lives in slot lastIndex.
        this.lastIndex = count - 1;
        this.position = pos;
        this.headerPosition = 24 + pos;
        this.childCount = num_c;
        this.dataCount = num_d;
    }

    @Override
    public void clearCache()
    {
        AppLog.debugValue(this, "entries invalidated (from #" + position + ")");

        // invalidate positions
        position = 0;
        headerPosition = 0;

        // invalidate each child
        for(CacheSlot child : children)
        {
            if(child != null)
                child.invalidate();
        }

        // propagate onto next entries
        if(next != null)
            next.clearCache();
    }

    public EntryTable getTable()
    {
        return table;
    }

    public EntryNode appendNext(EntryNode node)
    {
        // Always links at the tail of the chain. It returns the appended block rather than this
        // one so callers can add to it directly.
        if(next != null)
            next.appendNext(node);
        else
        {
            next = node;
            node.parent = this;
        }

        return node; // support chaining
    }

    public int getCapacity()
    {
        return children.length;
    }

    public int getChildCount()
    {
        return childCount;
    }

    public int getDataCount()
    {
        return dataCount;
    }

    public boolean isEmpty()
    {
        return ((childCount + dataCount) == 0);
    }

    public int getFreeSlots()
    {
        // Children and data share one slot array, so a block is full once both counts together
        // reach the capacity.
        return (children.length - (childCount + dataCount));
    }

    public boolean hasFreeSlots()
    {
        return (getFreeSlots() > 0);
    }

    public long getSize()
    {
        // Header plus slots, e.g. 10 slots give 10*12+24 = 144 bytes.
        return ((children.length * 12) + 24);
    }

    private long getPosition() throws IOException
    {
        if(position == 0)
            loadPosition();

        return position;
    }

    private long getHeaderPosition() throws IOException
    {
        // Only position is tested because loadPosition sets both fields together.
        if(position == 0)
            loadPosition();

        return headerPosition;
    }

    private void loadPosition() throws IOException
    {
        // The head block takes the archive's end position. A chained block reads its own location
        // from the parent's next field.
        if(parent == null)
            position = table.getArchive().getEndPosition();
        else
            position = parent.findPosition();

        headerPosition = position + 24;
    }

    public long getChildPointer(int index) throws IOException
    {
        // Slot address, e.g. index 2 lies 24 bytes past the header.
        return getHeaderPosition() + (index * 12);
    }

    public long findPosition() throws IOException
    {
        // read pointer stored in the next field
        final long pointer = archive.readLong(getPosition() + 16);
        // A zero or negative next field means the parent has no chained block on disk.
        if(pointer <= 0)
            throw new IOException("Unable to locate entry in archive.");
        return pointer;
    }

    private void writeChildCount() throws IOException
    {
        final long pos = getPosition();
        archive.writeInt(pos + 8, childCount);
    }

    private void writeDataCount() throws IOException
    {
        final long pos = getPosition();
        archive.writeInt(pos + 12, dataCount);
    }

    private int indexOfChild(Node2 node)
    {
        // Identity comparison over the front slots only. The result is a slot index in this block,
        // not an index across the chain.
        for(int index = 0;index < childCount;index++)
        {
            if(children[index] == node)
                return index;
        }

        return -1;
    }

    private int indexOfData(DataNode node)
    {
        // Scans the back slots and returns the absolute slot index, not the data index.
        for(int offset = 0;offset < dataCount;offset++)
        {
            if(children[lastIndex - offset] == node)
                return (lastIndex - offset);
        }

        return -1;
    }

    public long findChildPosition(ArchiveNode3 node) throws IOException
    {
        // Returns the pointer stored in the node's slot, searching later blocks in order. It fails
        // only after the last block.
        long pointer;
        final int index = indexOfChild(node);
        if(index >= 0)
        {
            // read child pointer
            pointer = archive.readLong(getChildPointer(index));
        }
        else if(next != null)
        {
            // try on next entry
            pointer = next.findChildPosition(node);
        }
        else
        {
            // not found
            throw new IOException("Unable to locate node '" + node + "' in archive.");
        }

        return pointer;
    }

    public long findDataPosition(DataNode node) throws IOException
    {
        long pointer;
        final int index = indexOfData(node);
        if(index >= 0)
        {
            // read child pointer
            pointer = archive.readLong(getChildPointer(index));
        }
        else if(next != null)
        {
            // try on next entry
            pointer = next.findDataPosition(node);
        }
        else
        {
            // not found
            throw new IOException("Unable to locate data '" + node + "' in archive.");
        }

        return pointer;
    }

    public ArchiveNode3 getChild(int index) throws IOException
    {
        ArchiveNode3 found;
        // index is relative to this block. Indices past childCount are shifted and handed on, e.g.
        // with childCount 3 index 5 becomes index 2 of the next block. A negative index or one
        // past the whole chain yields null.
        if((index >= 0) && (index < childCount))
        {
            // try object in cache first
            CacheSlot entry = children[index];
            if(entry != null)
                found = (ArchiveNode3)entry;
            else
            {
                // read node from disk
                found = archive.readNode(table, getChildPointer(index));
                if(found == null)
                    throw new IOException("Corrupted archive: unable to read child!");

                // update cache
                children[index] = found;
            }
        }
        else
        {
            if(next != null)
                found = next.getChild(index - childCount);
            else
                found = null;
        }

        return found;
    }

    public ArchiveNode3 findChildByUid(int UID) throws IOException
    {
        ArchiveNode3 node;

        // make position base for each entry
        final long start = getHeaderPosition();
        for(int index = 0;index < childCount;index++)
        {
            // try object in cache first
            if(children[index] != null)
            {
                node = (ArchiveNode3)children[index];
                if(node.getUid() == UID)
                    return node;
            }
            else
            {
                // read node UID from disk to avoid parsing the full node
                final long position = (index * 12) + start + 8;
                if(archive.readInt(position) == UID)
                {
                    // read full node from disk
                    return getChild(index);
                }
            }
        }

        if(next != null)
            return next.findChildByUid(UID);

        return null;
    }

    public ArchiveNode3 addChild(int UID, int kind, int format, int level, PrefStore prefs) throws IOException
    {
        final ArchiveNode3 child;
        // A full block passes the request on. Only the last block appends a new one, so new
        // children fill the earliest free slot in the chain.
        if(hasFreeSlots())
        {
            // get index of new item
            final int index = childCount;

            // pointer to newly added node will be in header
            final long pointer = getChildPointer(index);

            // add new item after the existing children
            child = archive.createNode(table, pointer, kind, UID, format, level, 0, prefs);
            // Cache and count are updated before writing, so writeChildCount stores the new value.
            children[index] = child;

            // update cache
            childCount++;

            // write to disk
            writeChildCount();
        }
        else if(next != null)
            child = next.addChild(UID, kind, format, level, prefs);
        else
            // add new entry to archive
            child = appendNext(archive.appendEntry(this, getPosition())).addChild(UID, kind, format, level, prefs);

        return child;
    }

    public void deleteChild(ArchiveNode3 node) throws IOException
    {
        final int index = indexOfChild(node);
        if(index >= 0)
        {
            // capture positions needed for move procedures
            final long base = getHeaderPosition();
            final long pointer = getChildPointer(index);
            final long child = node.getPosition();
            AppLog.debugValue(this, "deleting child... (pointer: " + pointer + ", position: " + child + ")");

            // prepare data removal
            final PendingChange pending = new PendingChange();
            pending.record(archive.openCursor(), pointer, child);

            // internal remove current pointer
            final int pos = index + 1;
            // Children stay packed at the front: the slots after index move down one. E.g.
            // childCount 4, index 1: 2 slots (24 bytes) move from base+24 to base+12.
            final int num = childCount - pos;
            if(num > 0)
            {
                // move entry data
                archive.copyBlock(base + (pos * 12),
                                  num * 12,
                                  base + (index * 12));

                // update cache
                for(int i = index + 1;i < childCount;i++)
                    children[i - 1] = children[i];
            }

            // reduce number of children
            children[childCount - 1] = null;
            childCount--;

            // write to disk
            writeChildCount();

            // invalidate disposed node
            node.invalidate();

            // only remove a chained entry if fully empty
            if((parent != null) && isEmpty())
            {
                AppLog.debugValue(this, "removing empty entry...");

                // empty, link completely out
                final long following = (next != null) ? next.getPosition() : 0;
                parent.next = next;
                if(next != null)
                    next.parent = parent;

                // update parent next field pointer in archive
                long filed = parent.getPosition() + 16;
                if(next != null)
                    archive.writeLong(filed, following);
                else
                    archive.writeLong(filed, 0);

                // prepare entry removal
                pending.setRange(getPosition(), getSize());
            }

            // start data removal
            archive.removeData(pending);
        }
        else
        {
            if(next != null)
                next.deleteChild(node);
            else
                throw new IOException("Unable to locate child to delete!");
        }
    }

    public DataNode getData(int index) throws IOException
    {
        DataNode found;
        if((index >= 0) && (index < dataCount))
        {
            // do reversal for linear array -> data is appended to the back
            final int chunk = (lastIndex - index);

            // try object in cache first
            CacheSlot entry = children[chunk];
            if(entry != null)
                found = (DataNode)entry;
            else
            {
                // read data stub from disk
                found = archive.readData(table, getChildPointer(chunk));
                if(found == null)
                    throw new IOException("Corrupted archive: unable to read data!");

                // update cache
                children[chunk] = found;
            }
        }
        else if(next != null)
        {
            // Same relative indexing as getChild, shifted by dataCount.
            found = next.getData(index - dataCount);
        }
        else
        {
            found = null;
        }

        return found;
    }

    public DataNode findDataByUid(int UID) throws IOException
    {
        DataNode chunk;

        // make position base for each entry
        final long start = getHeaderPosition();
        for(int i = 0;i < dataCount;i++)
        {
            // do reversal for linear array -> data is appended to the back
            final int index = lastIndex - i;

            // try object in cache first
            if(children[index] != null)
            {
                chunk = (DataNode)children[index];
                // For a cached stub the UID is compared against getSize().
                if(chunk.getSize() == UID)
                    return chunk;
            }
            else
            {
                // read data UID from disk to avoid parsing the full data stub
                final long position = (index * 12) + start + 8;
                if(archive.readInt(position) == UID)
                {
                    // read full node from disk
                    return getData(i);
                }
            }
        }

        if(next != null)
            return next.findDataByUid(UID);

        return null;
    }

    public DataNode addData(int UID) throws IOException
    {
        DataNode chunk;
        if(hasFreeSlots())
        {
            // do reversal for linear array -> data is appended to the back
            final int index = lastIndex - dataCount;

            // pointer to newly added node will be at correct entry location
            final long pointer = getChildPointer(index);

            // create an 'empty' stub
            chunk = archive.createData(table, UID, pointer, 0);

            // update data linear array
            children[index] = chunk;

            // update cache
            dataCount++;

            // write to disk
            writeDataCount();
        }
        else if(next != null)
            chunk = next.addData(UID);
        else
            // add new entry to archive
            chunk = appendNext(archive.appendEntry(this, getPosition())).addData(UID);

        return chunk;
    }

    public void deleteData(DataNode node) throws IOException
    {
        final int index = indexOfData(node);
        if(index >= 0)
        {
            // capture positions needed for move procedures
            final long base = getHeaderPosition();
            final long pointer = getChildPointer(index);
            // Read before the slots move. A value of 0 means no data block was written yet, so
            // nothing is queued for removal.
            final long position = archive.readLong(pointer);
            AppLog.debugValue(this, "deleting data... (pointer: " + pointer + ", position: " + position + ")");

            // prepare data removal
            final PendingChange pending = new PendingChange();
            if(position != 0)
                pending.recordData(archive.openCursor(), pointer, position);

            // internal remove current pointer
            final int start = children.length - dataCount;
            final int num = index - start;
            if(num > 0)
            {
                // move entry data
                archive.copyBlock(base + (start * 12),
                                  num * 12,
                                  base + ((start + 1) * 12));

                // update cache
                for(int i = index;i > start;i--)
                    children[i] = children[i - 1];
            }

            // reduce number of data entries
            children[start] = null;
            dataCount--;

            // write to disk
            writeDataCount();

            // invalidate disposed node
            node.invalidate();

            // start data removal
            if(pending.getTotalSize() > 0)
                archive.removeData(pending);
        }
        else
        {
            if(next != null)
                next.deleteData(node);
            else
                throw new IOException("Unable to locate data to delete!");
        }
    }
}
