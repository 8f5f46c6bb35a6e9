/*
 * Colors each segment by the mean altitude of the nodes it spans. prepareRange scans the track's
 * members for the lowest and highest altitude and sets that as the mapper's range, or a zero range
 * when the track reports no modification. computeBucket then averages the altitudes of the nodes
 * from start to end inclusive and maps the mean onto that range.
 */
package app.landmarks;

import java.util.Iterator;

public class ElevationLayer extends SegmentTrack
{
    private final ColorMapper bucketer;
    
    public ElevationLayer(String            title,
                          Track2         path, 
                          ColorMapper  interpolator)
    {
        super(title, path);
        
        bucketer = interpolator;
    }

    @Override
    protected void prepareRange(Track2 path)
    {
        if (path.isModified())
        {
            float min;
            float max;
            
            // Seeding from the first node means min and max always start at a real altitude, so no
            // sentinel values are needed; the loop visits that node again with no effect.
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
            AppLog.debugValue(this,
                              "elevation bounds: " + min +
                              " / " + max);
            bucketer.setRange(min, max);
        }
        else
        {
            AppLog.debugValue(this,
                              "empty list: no elevation bounds...");
            // With a zero range every later colorAt call maps into a degenerate range.
            bucketer.setRange(0.0, 0.0);
        }
    }

    @Override
    protected int computeBucket(Track2 path, int start, int end)
    {
        float alt = 0.0f;
        int n = 0;
        // Averages every node from start to end, both ends included: altitudes 100, 110 and 130
        // give 340 / 3 ≈ 113.3.
        for (; start <= end; ++start)
        {
            alt += path.nodeAt(start).getAltitude();
            ++n;
        }
        
        return bucketer.colorAt(alt / n);
    }

}
