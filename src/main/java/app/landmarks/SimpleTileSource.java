/*
 * Tile source that owns its layers directly, kept in the order addLayer was called; getLayer
 * indexes that list, so an index outside 0 to getLayerCount() minus one throws
 * IndexOutOfBoundsException.
 */
package app.landmarks;

import java.util.ArrayList;

public class SimpleTileSource extends AbstractTileSource {
    private final ArrayList layers;

    public SimpleTileSource(TileProvider tileProvider, String id) {
        super(tileProvider, id);
        this.layers = new ArrayList();
    }

    public void addLayer(TileLayer tileLayer) {
        this.layers.add(tileLayer);
    }

    @Override
    public int getLayerCount() {
        return this.layers.size();
    }

    @Override
    public TileLayer getLayer(int index) {
        return (TileLayer) this.layers.get(index);
    }
}
