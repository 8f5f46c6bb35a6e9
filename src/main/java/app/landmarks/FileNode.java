/*
 * Exposes a file node's leaves and data through a FileTable read lazily from Archive2 storage,
 * with each public accessor locking the archive before touching the table. releaseTable clears the
 * table's cached positions but keeps the object for reuse.
 */
package app.landmarks;

import java.io.IOException;

/**
 * Archive node holding leaves and data, backed by a {@link FileTable}.
 * All accessors are <b>synchronized</b> on the archive object.
 */
public class FileNode extends ArchiveNode3 implements LeafNode
{
    private FileTable table = null;

    @Override
    protected NodeEntries openNode() throws IOException
    {
        return getTable();
    }

    public FileNode(DocumentStore archive, Archive2 storage, NodeEntries parent, int size, long pointer, int UID, PrefStore prefs)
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

    protected FileTable getTable() throws IOException
    {
        // The cast assumes storage returns a FileTable for a file node.
        if(table == null)
            table = (FileTable)storage.readEntries(this);

        return table;
    }

    @Override
    public LeafNode getLeafAt(int at) throws IOException
    {
        synchronized (archive)
        {
            return (LeafNode)getTable().getLeaf(at);
        }
    }

    @Override
    public LeafNode addLeaf(int UID, int kind, int attrs, Extensions xattrs) throws IOException
    {
        synchronized (archive)
        {
            // The UID is passed on as given; no duplicate check or allocation happens at this
            // level.
            return getTable().addLeaf(UID, kind, attrs, xattrs);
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
}
