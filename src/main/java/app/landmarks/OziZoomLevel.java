/*
 * One zoom level of an OziMap, with its own clip polygon, projection and tile image size. Its
 * pixel bounds are always the single tile from 0,0 to 1,1, and point tests are passed to the
 * owning map.
 */
package app.landmarks;

public class OziZoomLevel implements OzfLevel2 {
    /**
     * The whole level is one tile, so every level reports this same range.
     */
    private static final IntBounds FULL_TILE_RECT = new IntBounds(0, 0, 1, 1);

    private final OziMap map;
    private final Polygon tileFilter;
    private final CoordinateOperation projection;
    private final IntPoint size;
    private final int zoom;

    public OziZoomLevel(OziMap map, Polygon clipper, CoordinateOperation projection, IntPoint size, int zoom) {
        this.map = map;
        this.tileFilter = clipper;
        this.projection = projection;
        this.size = size;
        this.zoom = zoom;
    }

    @Override
    public int getZoom() {
        return zoom;
    }

    @Override
    public Polygon getClipPath() {
        return tileFilter;
    }

    @Override
    public CoordinateOperation getTileSource() {
        return projection;
    }

    @Override
    public IntPoint getTileImage() {
        return size;
    }

    @Override
    public IntBounds getPixelBounds() {
        return FULL_TILE_RECT;
    }

    @Override
    public boolean containsTile(Coordinate tap) {
        return map.containsTile(tap);
    }
}
