/*
 * Map layer over an MBTiles header. It serves tiles through a new MbTileSource on that header, and
 * on an overlay change it copies the file into the app's own store through MbTileMapLoader.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

public class MbTileMap extends MapFileLayer {
    public MbTileMap(GenReadMapsModule tileProviders, MbTileMapLoader fileSource) {
        super(tileProviders, fileSource);
    }

    @Override
    public TileProvider3 createTileProvider() {
        return newTileSource();
    }

    @Override
    public void setTileProvider(TileProvider3 tileProvider) {
        // The given provider is not stored. It only gets its zoom-level bounds filled in from its
        // database when they are missing, so it must be an MbTileSource.
        new MbTileLoader().loadZoomLevelsIfNeeded((MbTileSource) tileProvider, getName());
    }

    public MbTileSource newTileSource() {
        return new MbTileSource((TiledMapSource) layer.getSource());
    }

    @Override
    public boolean allowsRefresh(boolean withCache) {
        // Refresh is allowed only when no cache is involved.
        return !withCache;
    }

    @Override
    public void onOverlayChange(OfflineMapsExplorer mapsExplorer, boolean addToOverlay) {
        MbTileMapLoader mapFactory = (MbTileMapLoader) importer;
        mapFactory.importMap(mapsExplorer.getExplorer(), (MbTileMapEntry) layer);
    }
}
