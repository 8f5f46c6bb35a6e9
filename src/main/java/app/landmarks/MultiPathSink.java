/*
 * Collects each segment of a drawn track as a list of separate Paths, one per sub-path, each
 * tagged with the distance passed in when it started. addPointWithDistance opens the next sub-path
 * and addPoint extends it, so within a segment every addPoint must follow at least one
 * addPointWithDistance. The ValuedPath objects are pooled across segments: onSegmentStart rewinds
 * the used ones and cancel resets and discards them all.
 */
package app.landmarks;

import java.util.ArrayList;

public class MultiPathSink implements PlainPathListener
{
    /**
     * Pool of ValuedPath objects kept between segments; only the first count are in use for the
     * current segment, and the rest wait to be reused.
     */
    private final ArrayList paths;
    private int count;
    private ValuedPath current;
    protected boolean  segmentsAdded;
    
    public MultiPathSink()
    {
        this.paths = new ArrayList();
        this.count = 0;
        this.current = null;
        this.segmentsAdded = false;
    }

    public ArrayList getPaths()
    {
        return paths;
    }
    
    @Override
    public void cancel()
    {
        // Only the paths in use are reset before the whole pool is dropped.
        for (int i = 0; i < count; ++i)
        {
            ((ValuedPath)paths.get(i)).reset();
        }
        paths.clear();
        count = 0;
        current = null;
        segmentsAdded = false;
    }

    @Override
    public boolean isActive()
    {
        return segmentsAdded;
    }

    @Override
    public void onSegmentStart(Track2 path)
    {
        // Rewinding keeps the pooled objects for reuse rather than allocating new ones for each
        // segment.
        for (int i = 0; i < count; ++i)
        {
            ((ValuedPath)paths.get(i)).rewind();
        }
        count = 0;
        current = null;
    }

    @Override
    public void addPointWithDistance(Track2 path, 
                                     int index,
                                     float x,
                                     float y, 
                                     float distance)
    {
        ++count;
        // A new path is allocated only when the pool is exhausted, so the pool grows to the
        // largest sub-path count seen.
        if (count > paths.size())
        {
            paths.add(new ValuedPath());
        }
        current = (ValuedPath)paths.get(count - 1);
        current.setValue(distance);
        current.moveTo(x, y);
    }

    @Override
    public void addPoint(Track2 path, int index, float x, float y)
    {
        // Draws into the sub-path opened last; if no addPointWithDistance came since the segment
        // start, current is null and this throws NullPointerException.
        current.lineTo(x, y);
        segmentsAdded = true;
    }
}
