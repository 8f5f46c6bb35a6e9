/*
 * Colors segments in discrete altitude bands of fixed height rather than on a smooth scale.
 * prepareRange finds the track's altitude range, counts how many bands of the step height cover
 * it, stores the lowest altitude as the base and sets the mapper range to the band indices.
 * computeBucket places each segment's end node into a band by its height above that base.
 */
package app.landmarks;

import java.util.Iterator;

public class ElevationStepLayer extends SegmentTrack
{
    private final ColorMapper bucketer;
    /**
     * Band height in the same units as getAltitude, fixed at construction.
     */
    private final double step;
    /**
     * Lowest altitude of the last prepared track; band 0 starts here.
     */
    private double base;
    
    public ElevationStepLayer(String            title,
                              Track2         path, 
                              ColorMapper       interpolator,
                              double            stepping)
    {
        super(title, path);
        
        base = 0;
        bucketer = interpolator;
        step = stepping;
    }

    @Override
    protected void prepareRange(Track2 path)
    {
        if (path.isModified())
        {
            float min;
            float max;
            
            min = max = path.getFirst().getAltitude();
            Iterator iter = path.getMembers().iterator();
            while (iter.hasNext())
            {
                AltitudePoint point = (AltitudePoint)iter.next();
                float value = point.getAltitude();
                if (value > max)
                {
                    max = value;
                }
                else if (value < min)
                {
                    min = value;
                }
            }
            // Number of bands needed to cover the range: min 120, max 870 and step 300 give
            // ceil(750 / 300) = 3.
            int diff = (int)Math.ceil((max - min) / step);
            // A flat track still gets one band, so the mapper range is never negative.
            int n = Math.max(diff, 1);
            
            AppLog.debugValue(this,
                              "elevation colors: " + n);
            base = min;
            // The range runs over band indices, 0 to n - 1, rather than altitudes.
            bucketer.setRange(0d, n - 1);
        }
        else
        {
            AppLog.debugValue(this,
                              "empty list: no elevation bounds...");
            base = 0.0;
            bucketer.setRange(0d, 1.0);
        }
    }

    private int bucketOf(float altitude)
    {
        // Floor of the height above base in steps; 870 with base 120 and step 300 gives floor(2.5)
        // = 2.
        return (int)Math.floor((altitude - base) / step);
    }
    
    @Override
    protected int computeBucket(Track2 path, int start, int end)
    {
        // Only the end node's altitude chooses the band, so a segment takes the color of where it
        // finishes.
        int bucket = bucketOf(path.nodeAt(end).getAltitude());
        
        return bucketer.colorAt(bucket);
    }

}
