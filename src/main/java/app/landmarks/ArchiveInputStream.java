/*
 * Presents one archive data item, scattered over a chain of blocks, as a single stream. open must
 * run before any read: it walks the chain once and records each block's payload offset and
 * capacity. read then maps the logical position onto those blocks in chain order. seek and skip
 * only move the position, and close closes the underlying reader.
 */
package app.landmarks;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads one data item of an archive (Archive2): the main data block (32-byte header: signature,
 * data length, unused long, block capacity, next addition) and the chain of additions (20-byte
 * header: signature, capacity, next addition), each holding the next part of the data.
 */
public class ArchiveInputStream extends SeekableStream
{
    protected final DocumentStore source;
    protected final SeekableReader file;
    /**
     * Each entry is a long[] of the payload's file offset and its capacity, kept in chain order. A
     * block's first data offset is the sum of the capacities before it.
     */
    private final ArrayList blocks = new ArrayList();
    private long length = 0;
    private long position = 0;

    public ArchiveInputStream(DocumentStore source, SeekableReader file)
    {
        this.source = source;
        this.file = file;
    }

    /** Reads the block chain of the data whose main block starts at offset, and rewinds. */
    public void open(long offset) throws IOException
    {
        blocks.clear();
        position = 0;
        file.seek(offset);
        if (file.readInt() != Archive2.MAGIC_NUMBER_DATA_MAIN)
            throw new IOException("corrupted archive: bad data signature!");
        length = file.readInt();
        file.readLong();
        long capacity = file.readLong();
        long next = file.readLong();
        // The main block's payload starts after its 32-byte header, while an addition's payload
        // starts after 20 bytes.
        blocks.add(new long[] { offset + 32, capacity });
        // A next pointer of 0 or less ends the chain.
        while (next > 0)
        {
            file.seek(next);
            if (file.readInt() != Archive2.MAGIC_NUMBER_DATA_ADDITION)
                throw new IOException("corrupted archive: bad data addition signature!");
            capacity = file.readLong();
            long following = file.readLong();
            blocks.add(new long[] { next + 20, capacity });
            next = following;
        }
    }

    @Override
    public int read() throws IOException
    {
        byte[] one = new byte[1];
        return read(one, 0, 1) == 1 ? (one[0] & 0xff) : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException
    {
        if (count == 0)
            return 0;
        // At or past length this reports end of stream even when count is positive.
        if (position >= length)
            return -1;
        int done = 0;
        long base = 0;
        // Example: capacities 100 and 50, length 120, position 110. The first block ends at 100
        // and is passed over. The second covers 100 to 150, so n = min(count, 40, 10) is read from
        // its payload plus 10.
        for (Object item : blocks)
        {
            long[] block = (long[]) item;
            long end = base + block[1];
            while (done < count && position < length && position < end)
            {
                int n = (int) Math.min(Math.min(count - done, end - position), length - position);
                file.seek(block[0] + (position - base));
                file.readFully(buffer, offset + done, n);
                done += n;
                position += n;
            }
            base = end;
        }
        // Only reached when position is below length but no block reaches it, because the
        // capacities sum to less than length.
        if (done == 0)
            throw new IOException("corrupted archive: data shorter than its length!");
        return done;
    }

    @Override
    public long skip(long count) throws IOException
    {
        // Clamped to what is left, so a negative count, or a call at the end, skips 0.
        long skipped = Math.max(0, Math.min(count, length - position));
        position += skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException
    {
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, length - position));
    }

    @Override
    public void seek(long newPos) throws IOException
    {
        position = newPos;
    }

    @Override
    public long length() throws IOException
    {
        return length;
    }

    @Override
    public void close() throws IOException
    {
        file.close();
    }
}
