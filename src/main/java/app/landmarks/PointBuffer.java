/*
 * Records a track segment as parallel x, y and kind arrays that callers read directly. Each
 * addPointWithDistance stores a start point with kind 0 and each addPoint stores a point tagged
 * with the owner's kind, and the arrays grow together when full. onSegmentStart only resets the
 * count so the storage is reused, and subclasses extend growBuffers to keep their own arrays in
 * step.
 */
package app.landmarks;

public class PointBuffer implements PathListener
{
    protected float[]  xs;
    protected float[]  ys;
    /**
     * 0 marks a point that opens a sub-path; other entries hold the kind given to the constructor.
     */
    protected int[]    kinds;
    protected int      size;
    protected boolean  segmentsAdded;
    
    protected final int kind;
    
    public PointBuffer(int kind)
    {
        // Initial capacity of 100 points for each array.
        this.xs = new float[100];
        this.ys = new float[100];
        this.kinds = new int[100];
        this.size = 0;
        this.segmentsAdded = false;
        
        this.kind = kind;
    }

    @Override
    public void cancel()
    {
        // nothing to release
    }

    @Override
    public boolean isActive()
    {
        return segmentsAdded;
    }

    /**
     * Returns the live array, which is replaced on growth and valid only below getSize, so callers
     * should fetch it again after points are added.
     */
    public float [] getXs()
    {
        return xs;
    }
    
    public float [] getYs()
    {
        return ys;
    }
    
    public int [] getKinds()
    {
        return kinds;
    }
    
    public int getSize()
    {
        return size;
    }

    @Override
    public void onSegmentStart(Track2 path)
    {
        // Only the count is reset; the arrays and segmentsAdded keep their state, so isActive
        // stays true once any point was added.
        size = 0;
    }

    @Override
    public void addPointWithDistance(Track2 path, 
                                     int index,
                                     float x,
                                     float y, 
                                     float distance)
    {
        // Growing before the write means size never indexes past the arrays, which always share
        // one length.
        if (size >= kinds.length)
        {
            growBuffers();
        }
        
        kinds[size] = 0;// segment start
        xs[size] = x;
        ys[size] = y;
        ++size;
    }

    @Override
    public void addPoint(Track2 path, 
                         int index, 
                         float x, 
                         float y)
    {
        if (size >= kinds.length)
        {
            growBuffers();
        }
        
        kinds[size] = kind;
        xs[size] = x;
        ys[size] = y;
        ++size;
        
        segmentsAdded = true;
    }

    /**
     * All three arrays are grown together so they keep equal lengths; subclasses call this first
     * and then grow their own arrays with growFloats.
     */
    protected void growBuffers()
    {
        xs = growFloats(xs);
        ys = growFloats(ys);
        kinds = growInts(kinds);
    }
    
    protected float [] growFloats(float [] values)
    {
        int n = values.length;
        // Capacity goes 100, 200, 400, 800, then 1800, 2800 and so on.
        int added = (n < 800)? n : 1000;// double small buffers, then grow linearly
        float [] temp = new float[n + added];
        System.arraycopy(values, 0, temp, 0, values.length);
        return temp;
    }
    
    protected int [] growInts(int [] values)
    {
        int n = values.length;
        int added = (n < 800)? n : 1000;// double small buffers, then grow linearly
        int [] temp = new int[n + added];
        System.arraycopy(values, 0, temp, 0, values.length);
        return temp;
    }
}
