/*
 * Describes one zoom level: its zoom, projection, pixel bounds, tile size, and whether it holds a
 * point.
 */
package app.landmarks;

public interface TileLevel2
{
    int getZoom();
    CoordinateOperation getTileSource();
    IntBounds getPixelBounds();
    IntPoint getTileImage();

    boolean containsTile( Coordinate p );
};
