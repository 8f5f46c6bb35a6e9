/*
 * Tile provider over an MBTiles database whose queries flip top-down tile rows into the file's
 * bottom-up rows.
 */
package app.landmarks;

public class MbTileSource extends SqliteTileProvider {
    public MbTileSource(TiledMapSource mapInfo) {
        super(mapInfo);
    }

    @Override
    protected String buildQuery(int x, int y, int zoom) {
        // At zoom 3 and y 2, the row queried is 8-2-1 = 5.
        return "SELECT tile_data FROM tiles WHERE " +
            "zoom_level=" + zoom +
            " AND tile_column=" + x +
            " AND tile_row=" + ((int) Math.pow(2, zoom) - y - 1);
    }

    public TiledMapSource getMapInfo() {
        return (TiledMapSource) source;
    }

    public int countTiles() {
        int count = 0;
        try {
            // Failures are logged quietly and give 0, which leaves the progress total at zero.
            count = DatabaseUtils.queryInt(database, "SELECT count(*) FROM tiles");
        } catch (Throwable e) {
            AppLog.logSilentConcern(this, "countTiles", AppLog.describe(e));
        }
        return count;
    }
}
