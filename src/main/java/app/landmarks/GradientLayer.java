/*
 * Colors segments by slope in percent and, when the track is a SetHolder, keeps each segment's
 * slope for labels. computeBucket divides the altitude change between a segment's end nodes by
 * their distance, stores the result in the current segment's slot and maps it onto a fixed range
 * of -75% to 75%. Zero-length segments get color -1 and no stored slope.
 */
package app.landmarks;

public class GradientLayer extends SegmentTrack implements ValuePathListener, LabelledPathListener
{
    protected float []                slopes = null;
    
    private final ColorMapper        bucketer;
    
    public GradientLayer(String           title,
                         Track2        path,
                         ColorMapper interpolator)
    {
        super(title, path);
        
        bucketer = interpolator;
        // Fixed slope range, so prepareRange has nothing to compute.
        bucketer.setRange(-75d, 75d);
        if (path instanceof SetHolder)
        {
            // Only SetHolder tracks get label storage, sized to the inherited xs so slot indices
            // match.
            slopes = new float[xs.length];
        }
    }

    @Override
    protected void prepareRange(Track2 path)
    {
    }

    @Override
    public boolean isAvailable()
    {
        return slopes != null;
    }

    @Override
    public int getValue(int index)
    {
        return 1;
    }

    @Override
    public boolean isReady()
    {
        return slopes != null;
    }

    @Override
    public String [] getLabels(int index)
    {
        // One label per segment, the stored slope formatted by the session's slope format.
        return new String[] { AppEnvironment.session.getSlopeFormat().format(slopes[index]) };
    }

    @Override
    protected void growBuffers()
    {
        super.growBuffers();
        if (slopes != null)
        {
            // Grown after the parent's buffers so the slopes array keeps the capacity of xs.
            slopes = growFloats(slopes);
        }
    }

    @Override
    protected int computeBucket(Track2 path, int start, int end)
    {
        double length = path.nodeAt(start).distanceTo(path.nodeAt(end));
        int color;

        if (length > 0)
        {
            // slope in percent
            float slope = (float)((path.nodeAt(end).getAltitudeWithGeoid() - 
                                   path.nodeAt(start).getAltitudeWithGeoid()) * 100.0 / length);
            if (slopes != null)
            {
                slopes[size - 1] = slope;
            }
            color = bucketer.colorAt(slope);
        }
        else
        {
            // No slope is written for a zero-length segment, so its slot keeps whatever value it
            // already held.
            color = -1;
        }
        return color;
    }

}
