/*
 * Offline map item that pairs an MbTileMap layer with the TiledMapSource header read from the
 * file.
 */
package app.landmarks;

public class MbTileMapEntry extends MapFileLayerBase {
    public MbTileMapEntry(MbTileMap mapFileLayer, TiledMapSource mapInfo) {
        super(mapFileLayer, mapInfo);
    }
}
