/*
 * Lazily resolves and caches a data block's position from its owning entries, and exposes the
 * block as content through streams obtained from Archive2 storage under the archive's lock. A
 * cached pointer of 0 means unresolved, so invalidate forces the next access to ask the owner
 * again.
 */
package app.landmarks;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Pointer to a data block stored in an entry of its owner - kept as cache slot.
 */
public class DataNode implements Content, CacheSlot
{
    private final DocumentStore archive;
    private final Archive2 storage;
    private final NodeEntries owner;
    /**
     * Returned by getSize and appended to the owner's title and path; set from the size argument.
     */
    private final int dataUid;

    private int uid = 0;
    private long cachedPointer = 0;

    public DataNode(DocumentStore archive, Archive2 storage, NodeEntries parent, int size, long pointer, int UID)
    {
        this.archive = archive;
        this.storage = storage;
        this.owner = parent;
        this.dataUid = size;
        this.uid = UID;

        // Starts out resolved when a nonzero pointer is given; 0 defers the lookup to the owner.
        cachedPointer = pointer;
    }

    @Override
    public String toString()
    {
        return (owner.getNode().getTitle() + Integer.toString(dataUid));
    }

    @Override
    public void invalidate()
    {
        cachedPointer = 0;
    }

    /**
     * A pointer that resolves to 0 is looked up again on every call.
     */
    private long getPointer() throws IOException
    {
        if(cachedPointer == 0)
            loadPointer();

        return cachedPointer;
    }

    private void loadPointer() throws IOException
    {
        cachedPointer = owner.getDataPointer(this);
    }

    @Override
    public int getSize()
    {
        return dataUid;
    }

    @Override
    public String getName()
    {
        return (owner.getNode().getPath() + Integer.toString(dataUid));
    }

    @Override
    public DocumentStore getStore()
    {
        return archive;
    }

    @Override
    public Node2 getNode()
    {
        return getOwnerNode();
    }

    public ArchiveNode3 getOwnerNode()
    {
        return owner.getNode();
    }

    @Override
    public boolean isValid()
    {
        // True only for an open archive with a resolvable pointer. Any failure is logged and
        // reported as invalid.
        boolean result;
        try
        {
            synchronized (archive)
            {
                // A closed archive short-circuits before any pointer lookup.
                result = (!archive.isClosed()) && (getPointer() != 0);
            }
        }
        catch (Throwable e)
        {
            AppLog.logSilentConcern(this, "exists", AppLog.describe(e));
            result = false;
        }

        return result;
    }

    @Override
    public long getLength() throws IOException
    {
        long size;

        synchronized (archive)
        {
            if(isValid())
            {
                // The stream's available count is taken as the length, and the stream is closed on
                // both the success and the failure path.
                final ArchiveInputStream stream = (ArchiveInputStream)openInput(this);

                try
                {
                    size = stream.available();
                }
                catch (IOException e)
                {
                    stream.close();
                    throw e;
                }

                stream.close();
            }
            else if(archive.isClosed())
            {
                // A closed archive is an error, while an open archive with no resolvable pointer
                // gives length 0.
                throw new NullIOException();
            }
            else
            {
                size = 0;
            }
        }

        return size;
    }

    @Override
    public boolean isReady()
    {
        // Invalid data counts as ready without checking the archive; valid data is ready only
        // while the archive is open.
        return (!isValid()) || archive.isOpen();
    }

    @Override
    public void flush() throws IOException
    {
        getOwnerNode().flushData(this);
    }

    @Override
    public SeekableStream openInput(Object from) throws IOException
    {
        synchronized (archive)
        {
            return storage.acquireInputStream(from, getPointer());
        }
    }

    @Override
    public SeekableStream openInput() throws IOException
    {
        synchronized (archive)
        {
            return storage.openInputStream(getPointer());
        }
    }

    @Override
    public OutputStream openOutput(Object from) throws IOException
    {
        // Defaults to size 0 and factor 1.0.
        return openOutput(from, 0, 1.0);
    }

    @Override
    public OutputStream openOutput(Object from, long size, double factor) throws IOException
    {
        synchronized (archive)
        {
            return storage.acquireArchiveStream(from, getPointer(), size, factor);
        }
    }
}
