package app.landmarks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one data item of an archive (Archive2). The bytes are kept until close, which puts them
 * into the main data block and its additions: a block at the end of the file grows, and when the
 * chain is full a new addition is appended. The data length goes into the main block's header.
 */
public class ArchiveOutputStream extends OutputStream
{
    private final DocumentStore source;
    private final Archive2 archive;
    private final SeekableStore file;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private Object owner = null;
    private long offset = 0;
    private long reserve = 0;
    private boolean closed = false;

    public ArchiveOutputStream(DocumentStore source, Archive2 archive, SeekableStore file)
    {
        this.source = source;
        this.archive = archive;
        this.file = file;
    }

    /**
     * Starts writing the data whose main block is at offset. A block appended for it gets room for
     * at least length times compression bytes, so that later rewrites of about that size fit.
     */
    public void open(Object owner, long offset, long length, double compression)
    {
        this.owner = owner;
        this.offset = offset;
        this.reserve = (long) (length * compression);
        this.closed = false;
        buffer.reset();
    }

    @Override
    public void write(int b)
    {
        buffer.write(b);
    }

    @Override
    public void write(byte[] bytes, int start, int count)
    {
        buffer.write(bytes, start, count);
    }

    @Override
    public void close() throws IOException
    {
        if (closed)
            return;
        closed = true;
        try
        {
            store(buffer.toByteArray());
        }
        finally
        {
            buffer.reset();
            archive.releaseStream(owner);
        }
    }

    private void store(byte[] data) throws IOException
    {
        if (archive.readInt(offset) != Archive2.MAGIC_NUMBER_DATA_MAIN)
            throw new IOException("corrupted archive: bad data signature!");
        long sizeField = offset + 16;
        long nextField = offset + 24;
        long payload = offset + 32;
        long capacity = archive.readLong(sizeField);
        long next = archive.readLong(nextField);
        int done = 0;
        while (true)
        {
            int remaining = data.length - done;
            // The last block of the file may grow in place.
            if (remaining > capacity && next <= 0 && payload + capacity == file.getLength())
            {
                capacity = Math.max(remaining, reserve);
                archive.writeLong(sizeField, capacity);
                extendTo(payload + capacity);
            }
            int count = (int) Math.min(remaining, capacity);
            if (count > 0)
            {
                file.seek(payload);
                file.writeBytes(data, done, count);
                done += count;
            }
            if (done >= data.length)
                break;
            if (next > 0)
            {
                if (archive.readInt(next) != Archive2.MAGIC_NUMBER_DATA_ADDITION)
                    throw new IOException("corrupted archive: bad data addition signature!");
                sizeField = next + 4;
                nextField = next + 12;
                payload = next + 20;
                capacity = archive.readLong(sizeField);
                next = archive.readLong(nextField);
            }
            else
            {
                long addition = file.getLength();
                capacity = Math.max(data.length - done, reserve);
                file.seek(addition);
                file.writeInt(Archive2.MAGIC_NUMBER_DATA_ADDITION);
                file.writeLong(capacity);
                file.writeLong(0);
                extendTo(addition + 20 + capacity);
                archive.writeLong(nextField, addition);
                sizeField = addition + 4;
                nextField = addition + 12;
                payload = addition + 20;
            }
        }
        archive.writeInt(offset + 4, data.length);
    }

    private void extendTo(long end) throws IOException
    {
        if (file.getLength() < end)
        {
            file.seek(end - 1);
            file.writeByte(0);
        }
    }
}
