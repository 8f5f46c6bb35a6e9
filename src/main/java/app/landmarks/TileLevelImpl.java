/*
 * Zoom level whose tiles are 256 by 256, whose zoom is the number it was made with, and whose
 * optional pixel bounds decide both its geographic outline and which points it contains.
 */
package app.landmarks;

public class TileLevelImpl
    implements TileLevel2
{
    /**
     * Fixed for every level; BaseMapLayer multiplies its width by the projection scale.
     */
    protected final IntPoint tileImage = new IntPoint( 256, 256 );
    protected IntBounds pixelBounds = null;
    protected ShapeList geoBounds = null;
    
    protected final int index;
    protected final CoordinateOperation tileSource;
    
    public TileLevelImpl(int i, CoordinateOperation tm )
    {
        index = i;
        tileSource = tm;    
    }

    public int getZoom()
    {
        return index;
    }

    public CoordinateOperation getTileSource()
    {
        return tileSource;
    }

    public IntPoint getTileImage()
    {
        return tileImage;
    }

    /**
     * The outline is worked out once through the level's projection; null bounds clear it, so
     * getGeoZone then returns null too. Returns this so calls can be chained.
     */
    public TileLevelImpl setPixelBounds( IntBounds bounds )
    {
        pixelBounds = bounds;
        
        if(bounds != null)
            geoBounds = new ShapeList( Outline.fromBounds( tileSource, bounds ) );
        else
            geoBounds = null;
        
        return this;
    }
    
    public IntBounds getPixelBounds()
    {
        return pixelBounds;
    }
    
    public ShapeList getGeoBounds()
    {
        return geoBounds;
    }
    
    public GeoPoint getGeoZone()
    {
        return geoBounds != null ? geoBounds.getOrigin() : null;
    }
    
    public boolean containsTile( Coordinate p )
    {
        if (pixelBounds != null)
        {
            DoublePoint pt = tileSource.transformInto( p, new DoublePoint() );
            
            // The bounds are inclusive, as the outline built in setPixelBounds.
            return pt.x >= pixelBounds.minX && pt.x < pixelBounds.maxX + 1 && pt.y >= pixelBounds.minY && pt.y < pixelBounds.maxY + 1;
        }
        // A level without pixel bounds accepts every point.
        return true;
    }
}
