/*
 * Describes a tiled map: its zoom levels, bounds and geo zone, property and metadata stores,
 * display name, overlay flag, and the main and data files, of which only the main file can be
 * replaced.
 */
package app.landmarks;

import java.io.File;

public interface MapSource2
{
    boolean containsTile( Coordinate p );
    ShapeList getBounds();
    GeoPoint getGeoBounds();

    int getLevelCount();
    TileLevel2 getLevel( int level );
    TileLevel2 getMaxLevel();

    MapMetadata3 getProperties();
    PrefStore getMetadata();

    String getName();

    boolean isOverlay();

    File getFile();
    File getDataFile();
    void setFile( File f );
}
