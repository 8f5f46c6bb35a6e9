/*
 * Groups several simple tile sources under one id and name, with layer count and layers taken only
 * from the first source added; the others are reachable only through getSources.
 */
package app.landmarks;

import java.util.ArrayList;

public class CompositeTileSource extends AbstractTileSource {
    private final ArrayList sources;

    public CompositeTileSource(TileProvider tileProvider, String id) {
        super(tileProvider, id);
        this.sources = new ArrayList();
    }

    public void addSource(SimpleTileSource simpleTileSource) {
        this.sources.add(simpleTileSource);
    }

    public boolean hasMultipleSources() {
        return this.sources.size() > 1;
    }

    public Iterable getSources() {
        return this.sources;
    }

    public TileSource2 getPrimarySource() {
        // Needs at least one addSource call first; on an empty list ArrayList.get(0) throws
        // IndexOutOfBoundsException.
        return (TileSource2) this.sources.get(0);
    }

    @Override
    public int getLayerCount() {
        return getPrimarySource().getLayerCount();
    }

    @Override
    public TileLayer getLayer(int index) {
        return getPrimarySource().getLayer(index);
    }
}
