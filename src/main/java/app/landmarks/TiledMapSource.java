/*
 * Keeps a map source's levels in the order they are added, and takes its bounds, geo zone, tile
 * containment and maximum level from the last of them. Properties start with the map format given
 * to the constructor; there is never a data file or separate metadata.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

public class TiledMapSource implements MapSource2
{
    /**
     * Holds TileLevelImpl objects only, as levelAt casts every element to that type.
     */
    protected final ArrayList levels = new ArrayList();
    protected final MapMetadata3 metadata = new MapMetadata3();
    
    protected File file = null;

    public TileLevel2 getLevel( int l )
    {
        return levelAt( l );
    }

    public TileLevel2 getMaxLevel()
    {
        return getLastLevel();
    }

    public TiledMapSource( File pgdFile, String format )
    {
        file = pgdFile;
        
        metadata.putString( "map-format", format );
    }
    
    public void setFile( File source )
    {
        file = source;
    }
    
    public File getFile()
    {
        return file;
    }

    public File getDataFile()
    {
        return null;
    }
    
    public MapMetadata3 getProperties()
    {
        return metadata;
    }
    
    public PrefStore getMetadata()
    {
        return null;
    }

    public String getName()
    {
        // A "name" property wins; otherwise it is the file's base name, or "?" as the default.
        return metadata.getStringOr( "name", FileUtil2.baseNameOrDefault( file, "?" ) );
    }

    public boolean isOverlay()
    {
        return metadata.getBoolean( "map-layer", false );
    }

    public void addLevel( TileLevelImpl l )
    {
        levels.add( l );
    }

    public int getLevelCount()
    {
        return levels.size();
    }

    public TileLevelImpl levelAt( int i )
    {
        return (TileLevelImpl) levels.get( i );
    }
    
    public TileLevelImpl getFirstLevel()
    {
        return (TileLevelImpl) levels.get( 0 );
    }

    public TileLevelImpl getLastLevel()
    {
        // Throws IndexOutOfBoundsException while no level has been added, which the bounds, geo
        // zone and containment methods inherit.
        return (TileLevelImpl) levels.get( levels.size() - 1 );
    }

    public ShapeList getBounds()
    {
        return getLastLevel().getGeoBounds();
    }

    public GeoPoint getGeoBounds()
    {
        return getLastLevel().getGeoZone();
    }
    
    public boolean containsTile( Coordinate p )
    {
        return getLastLevel().containsTile( p );
    }
}
