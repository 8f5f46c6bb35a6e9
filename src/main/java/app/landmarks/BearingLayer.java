/*
 * Colors each track segment by its compass bearing and, when the track is a SetHolder, records the
 * bearing and straight-line distance of every segment for labels. computeBucket is called per
 * segment, measures the bearing from its start node to its end node, stores both values in the
 * slot of the current segment, and maps the bearing onto a fixed 0 to 360 color range. growBuffers
 * keeps the two label arrays growing in step with the inherited point buffers.
 */
package app.landmarks;

public class BearingLayer extends SegmentTrack implements ValuePathListener, LabelledPathListener
{
    protected float []                bearings = null;
    protected float []                distances = null;
    
    private final ColorMapper        bucketer;
    
    public BearingLayer(String           title,
                        Track2        path,
                        ColorMapper interpolator)
    {
        super(title, path);
        
        bucketer = interpolator;
        // The range is fixed here once, which is why prepareRange is empty.
        bucketer.setRange(0.0, 360.0);
        if (path instanceof SetHolder)
        {
            // Sized to the inherited xs buffer so slot indices match point indices; for other
            // tracks the arrays stay null and the layer reports itself unavailable and not ready.
            bearings = new float[xs.length];
            distances = new float[xs.length];
        }
    }

    @Override
    protected void prepareRange(Track2 path)
    {
    }

    @Override
    public boolean isAvailable()
    {
        return bearings != null;
    }

    @Override
    public int getValue(int index)
    {
        // Constant 1 for every index.
        return 1;
    }

    @Override
    public boolean isReady()
    {
        return bearings != null;
    }

    @Override
    public String [] getLabels(int index)
    {
        // Returns two strings, the segment distance to two decimals in the session's distance
        // measure and the bearing formatted by the session.
        return new String[] { AppEnvironment.session.getDistanceMeasure().formatTwoDecimals((double)distances[index]),
                                      AppEnvironment.session.getBearing().formatValue(bearings[index]) };
    }

    @Override
    protected void growBuffers()
    {
        super.growBuffers();
        // Both arrays are grown after the parent's buffers so they keep the same capacity as xs
        // and never fall behind size.
        if (bearings != null)
        {
            bearings = growFloats(bearings);
        }
        if (distances != null)
        {
            distances = growFloats(distances);
        }
    }

    @Override
    protected int computeBucket(Track2 path, int start, int end)
    {
        GeoPoint startPoint = path.nodeAt(start);
        double bearing = AppEnvironment.session.getGeo().bearingBetween(startPoint,
                                                                                 path.nodeAt(end));
        if (bearings != null)
        {
            // Written at size - 1, the slot of the segment being colored, so size must already
            // include it.
            bearings[size - 1] = (float)bearing;
        }
        if (distances != null)
        {
            // Straight-line distance between the segment's end nodes, not the length along any
            // nodes in between.
            distances[size - 1] = (float)path.nodeAt(start).distanceTo(path.nodeAt(end));
        }
        return bucketer.colorAt(bearing);
    }

}
