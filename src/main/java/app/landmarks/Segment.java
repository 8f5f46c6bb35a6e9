package app.landmarks;

/**
 * A byte range removed from an archive: the bytes from start on move down to target, which is
 * length bytes lower.
 */
public class Segment
{
    private final long start;
    private final long target;
    private final long length;

    public Segment(long target, long length)
    {
        this.target = target;
        this.length = length;
        this.start = target + length;
    }

    public long getStart()
    {
        return start;
    }

    public long getTarget()
    {
        return target;
    }

    public long getLength()
    {
        return length;
    }

    @Override
    public String toString()
    {
        return "[" + target + "--(" + length + "B)--" + start + "]";
    }
}
