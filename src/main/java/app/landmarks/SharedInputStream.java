package app.landmarks;

import java.io.IOException;

/**
 * The archive's own input stream over its open file. One owner at a time opens it; close hands it
 * back to the archive and leaves the file open.
 */
public class SharedInputStream extends ArchiveInputStream
{
    private final Archive2 archive;
    private Object owner = null;

    public SharedInputStream(DocumentStore source, Archive2 archive, SeekableStore file)
    {
        super(source, file);
        this.archive = archive;
    }

    public void open(Object owner, long offset) throws IOException
    {
        this.owner = owner;
        open(offset);
    }

    @Override
    public void close() throws IOException
    {
        archive.releaseStream(owner);
    }
}
