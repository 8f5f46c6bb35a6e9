package app.landmarks;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The blocks to remove from an archive, collected by walking a node or data block with an
 * ArchiveReader. Segments come out from the highest position down, so that moving one does not
 * shift the ones still to come.
 */
public class PendingChange
{
    private final ArrayList segments = new ArrayList();

    private final ArchiveVisitor collector = new ArchiveVisitor()
    {
        @Override
        public void onEntry(int entry, long pos, long ptr, long bytes) throws IOException
        {
            super.onEntry(entry, pos, ptr, bytes);
            setRange(ptr, bytes);
        }
    };

    /** Adds the node at position and everything below it. */
    public void record(ArchiveReader cursor, long pointer, long position) throws IOException
    {
        cursor.visitNodeAt(collector, pointer, position);
    }

    /** Adds the data block at position with its additions. */
    public void recordData(ArchiveReader cursor, long pointer, long position) throws IOException
    {
        cursor.visitDataBlock(collector, pointer, position);
    }

    public void setRange(long position, long size)
    {
        if (size > 0)
            segments.add(new Segment(position, size));
    }

    public long getTotalSize()
    {
        long total = 0;
        for (Object segment : segments)
            total += ((Segment) segment).getLength();
        return total;
    }

    public long getSize()
    {
        return getTotalSize();
    }

    /** The segment with the highest position, or null when none is left. */
    public Segment peekSegment()
    {
        Segment last = null;
        for (Object segment : segments)
            if (last == null || ((Segment) segment).getTarget() > last.getTarget())
                last = (Segment) segment;
        return last;
    }

    public void consume(Segment segment)
    {
        segments.remove(segment);
    }

    @Override
    public String toString()
    {
        return segments.toString();
    }
}
