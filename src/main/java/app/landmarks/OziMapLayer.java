/*
 * Map layer for OziExplorer maps. Tiles, previews and the opened view all render from a bitmap
 * that OzfMapFactory loads for the layer's OziMap, and overlay changes import the map through
 * OzfMapFormat with the stored size.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

public class OziMapLayer extends MapFileLayer {
    private final OzfMapFormat format;
    private final IntPoint size;

    public OziMapLayer(GenReadMapsModule tileProviders, OzfMapFormat mapFactory, IntPoint size) {
        super(tileProviders, mapFactory);
        this.format = mapFactory;
        this.size = size;
    }

    @Override
    public TileProvider3 createTileProvider() {
        return createBitmapLayer();
    }

    @Override
    public void setTileProvider(TileProvider3 tileProvider) {}

    @Override
    public MapPreviewGenerator createPreviewRenderer() {
        return new OzfTileFactory((MapFileLayerBase) layer);
    }

    @Override
    public MapItemPresenter openSource() {
        return new OzfTileView((OzfMap) layer, createBitmapLayer());
    }

    public OziBitmapRenderer createBitmapLayer() {
        // Each call loads a new renderer. Closing it recycles its bitmaps.
        OziMap source = (OziMap) layer.getSource();
        return new OzfMapFactory().loadBitmap(source);
    }

    @Override
    public boolean allowsRefresh(boolean withCache) {
        // Refresh is allowed only when no cache is involved.
        return !withCache;
    }

    @Override
    public void onOverlayChange(OfflineMapsExplorer mapsExplorer, boolean addToOverlay) {
        format.importMap(mapsExplorer.getExplorer(), (OzfMap) layer, size);
    }
}
