/*
 * Colors segments by which fixed-length stretch of the track they fall in, alternating colors
 * along the route. prepareRange walks the nodes adding up leg distances and records a boundary
 * index each time the running total passes the step, then adds the node count as a final boundary
 * and sets the mapper range to the number of stretches. computeBucket finds the stretch that holds
 * a segment's end node.
 */
package app.landmarks;

import java.util.ArrayList;

public class LengthLayer extends SegmentTrack
{
    private final ColorMapper bucketer;
    private final double        step;
    /**
     * Ascending node indices where each stretch ends; the last entry is always the node count.
     */
    private int []                boundaries = null;
    
    public LengthLayer(String           title,
                       Track2        path, 
                       ColorMapper      interpolator,
                       double           steps)
    {
        super(title, path);
        
        bucketer = interpolator;
        step = steps;
    }

    @Override
    protected void prepareRange(Track2 path)
    {
        ArrayList bounds = new ArrayList();
        int n;
        
        GeoPoint last = path.getFirst();
        double accum = 0;
        double lenAccum = 0;
        for (int i = 1; i < path.size(); ++i)
        {
            GeoPoint next = path.nodeAt(i);
            double len = last.distanceTo(next);
            
            lenAccum += len;
            // Subtracting one step instead of zeroing carries the overshoot into the next stretch.
            // With step 1000 and legs of 600, 600 and 600, index 2 is recorded and 200 is carried,
            // so a 4-node track gives {2, 4}. At most one boundary is recorded per leg, however
            // long the leg is.
            accum += len;
            if (accum > step)
            {
                accum -= step;
                bounds.add(i);
            }
            last = next;
        }
        // The sentinel ensures every valid node index finds a stretch with a larger boundary.
        bounds.add(path.size());
        n = bounds.size();
        
        boundaries = new int[n];
        for (int i = 0; i < boundaries.length; ++i)
        {
            boundaries[i] = (Integer)bounds.get(i);
        }
        AppLog.debugValue(this, "length colors: " + n);

        // Stretch indices 0 to n - 1 are the mapper's range.
        bucketer.setRange(0d, n - 1);
    }

    /**
     * Linear scan for the first boundary above index: with {2, 4}, indices 0 and 1 give 0 and
     * indices 2 and 3 give 1. Indices past the sentinel fall back to the last stretch.
     */
    private int boundaryIndex(int index)
    {
        int cnt;
        
        for (cnt = 0; cnt < boundaries.length; ++cnt)
        {
            if (boundaries[cnt] > index)
            {
                return cnt;
            }
        }
        return boundaries.length - 1;
    }
    
    @Override
    protected int computeBucket(Track2 path, int start, int end)
    {
        int bucket = boundaryIndex(end);
        
        return bucketer.colorAt(bucket);
    }

}
