/*
 * Gathers a track segment into one reusable android Path, opening a new contour at each
 * addPointWithDistance and extending it with lineTo at each addPoint. onSegmentStart rewinds the
 * path, so it holds only the segment being drawn.
 */
package app.landmarks;

import android.graphics.Path;

public class SinglePathSink implements PathListener
{
    private final Path path;
    protected boolean  segmentsAdded;
    
    public SinglePathSink()
    {
        this.path = new Path();
        this.segmentsAdded = false;
    }

    public Path getPath()
    {
        return path;
    }
    
    @Override
    public void cancel()
    {
        path.reset();
    }

    @Override
    public boolean isActive()
    {
        return segmentsAdded;
    }

    @Override
    public void onSegmentStart(Track2 path)
    {
        // rewind clears the contours but keeps the allocated storage for the next segment.
        this.path.rewind();
    }

    @Override
    public void addPointWithDistance(Track2 path, 
                                     int index,
                                     float x,
                                     float y, 
                                     float distance)
    {
        // The distance value is ignored here; only the position starts a new contour.
        this.path.moveTo(x, y);
    }

    @Override
    public void addPoint(Track2 path, int index, float x, float y)
    {
        this.path.lineTo(x, y);
        // Set once and never cleared, not even by cancel.
        segmentsAdded = true;
    }

}
