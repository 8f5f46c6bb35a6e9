/*
 * Colors segments by average speed between their end nodes. prepareRange derives a color range
 * from the track's overall average speed and its fastest leg, narrowing the top of the range when
 * one leg is far faster than the average. computeBucket divides the straight-line distance of a
 * segment by its elapsed time and maps that onto the range.
 */
package app.landmarks;

public class SpeedLayer extends SegmentTrack
{
    private final ColorMapper bucketer;
    
    public SpeedLayer(String            title,
                      Track2         path, 
                      ColorMapper       interpolator)
    {
        super(title, path);
        
        bucketer = interpolator;
    }

    @Override
    protected void prepareRange(Track2 path)
    {
        if (path.isModified())
        {
            // getWeight is used as the track length and divided by the first-to-last time span, in
            // whatever units the timestamps carry.
            double len = path.getWeight();
            double time = path.getLast().getTimestamp() - path.getFirst().getTimestamp();
            double avgSpeed = (time > 0)? len / time : 0.0;
            double maxSpeed = 0.0;
            
            for (int i = 1; i < path.size(); ++i)
            {
                double segLen = path.nodeAt(i - 1).distanceTo(path.nodeAt(i));
                double segTime = path.nodeAt(i).getTimestamp() - path.nodeAt(i - 1).getTimestamp();
                // Legs with zero or negative elapsed time are skipped, so repeated timestamps
                // cannot divide by zero.
                if (segTime > 0)
                {
                    double speed = segLen / segTime;
                    if (speed > maxSpeed)
                    {
                        maxSpeed = speed;
                    }
                }
            }
            if ((avgSpeed > 0) && (maxSpeed > 0))
            {
                // When the fastest leg is more than twice the average, the range is narrowed:
                // average 2 and max 10 give 0.2 to 2 + 0.8 * 8 = 8.4, so the fastest segments
                // saturate at the top color.
                if (maxSpeed > avgSpeed * 2.0)
                {
                    bucketer.setRange((float)(0.1 * avgSpeed),
                                      (float)(avgSpeed + (0.8 * (maxSpeed - avgSpeed))));
                }
                else
                {
                    bucketer.setRange(0.0, (float)maxSpeed);
                }
            }
            else if (avgSpeed > 0)
            {
                // Without a usable leg speed, the range is set to twice the overall average.
                bucketer.setRange(0.0, (float)(2.0 * avgSpeed));
            }
            else if (maxSpeed > 0)
            {
                bucketer.setRange(0.0, (float)(0.75 * maxSpeed));
            }
            else
            {
                bucketer.setRange(0.0, 0.0);
            }
        }
        else
        {
            bucketer.setRange(0.0, 0.0);
        }
    }

    @Override
    protected int computeBucket(Track2 path, int start, int end)
    {
        double dist = path.nodeAt(start).distanceTo(path.nodeAt(end));
        double time = path.nodeAt(end).getTimestamp() - path.nodeAt(start).getTimestamp();
        // Segments with no positive elapsed time are colored as speed 0.
        int color = (time > 0)? bucketer.colorAt((float)(dist / time)) : bucketer.colorAt(0.0);
        
        return color;
    }

}
