/*
 * Copies every tile of an MBTiles file into the app's own tile store, one zoom level at a time.
 * doImport loads the header and zoom levels with MbTileLoader. writeTiles then reads each zoom's
 * tiles through MbTileSource queries and writes them to a TileStoreReader builder, updating the
 * progress dialog as it goes. Row numbers are flipped in SQL from the file's bottom-up rows to
 * top-down rows.
 */
package app.landmarks;

import android.database.Cursor;

import java.io.File;
import java.io.IOException;

public class MbTileImporter extends MapImporter {
    /**
     * Layer name passed to MbTileLoader when it reads and stores metadata.
     */
    protected final String mapName;

    public MbTileImporter(CoreBuilder context, OnboardMapProvider tileCache, String mapName) {
        super(context, tileCache);
        this.mapName = mapName;
    }

    /**
     * Only sources backed by a File can be imported; any other source fails with WriteIoException.
     */
    @Override
    protected void doImport(ProgressDialog progress, StorageFile targetFile,
                          File outFile) throws IOException {
        File sourceFile = targetFile.getFile();
        if (sourceFile != null) {
            MbTileLoader loader = new MbTileLoader();
            TiledMapSource mapInfo = loader.loadMap(sourceFile, mapName);
            MbTileSource tileSource = new MbTileSource(mapInfo);
            // Recomputes per-level pixel bounds from the tile table only when the header has no
            // bounds yet.
            loader.loadZoomLevelsIfNeeded(tileSource, mapName);
            writeTiles(progress, outFile, mapInfo, tileSource);
        } else {
            throw new WriteIoException("Invalid source file: "+ targetFile);
        }
    }

    protected void writeTiles(ProgressDialog progress, File targetFile, TiledMapSource mapInfo, MbTileSource tileSource)
        throws IOException {
        Extensions metaData = new Extensions();
        metaData.putString("name", mapInfo.getName());
        metaData.putString("creator", AppEnvironment.agent.getUserAgent());
        // Coverage is the first outline of the map bounds, or null when the map has no bounds.
        Outline coverage = mapInfo.getBounds() != null ? mapInfo.getBounds().first() : null;
        TileStoreReader storageTool = new TileStoreReader(targetFile);
        try {
        ZoomLevelBuilder sink = storageTool.createZoomLevelBuilder(metaData, coverage);
        // The total comes from count(*) over all tiles and is 0 if counting fails. tileCount grows
        // by one for each tile written.
        int totalCount = tileSource.countTiles(), tileCount = 0;
        for (int level = 0; level < mapInfo.getLevelCount(); ++level) {
            TileLevelImpl layer = mapInfo.levelAt(level);
            Extensions extras = new Extensions();
            Cursor tileSet = tileSource.query(buildTileQuery(layer.getZoom()));
            try {
            // A zoom with no rows is skipped and gets no level in the output.
            if (tileSet != null && tileSet.moveToFirst()) {
                AppLog.debugValue(this, "processing level #"+level+"...");
                TileWriteChannel storage1 = sink.createZoomLevel(level, layer.getTileSource(),
                    layer.getTileImage(), extras, null, layer.getPixelBounds());
                while (!tileSet.isAfterLast()) {
                    int tileX = tileSet.getInt(0), tileY = tileSet.getInt(1);
                    storage1.writeTile(tileX, tileY, tileSet.getBlob(2));
                    // Once the progress dialog reports ready, this level's rows stop being
                    // written. Otherwise progress advances and the cursor moves to the next row.
                    if (!progress.isReady()) {
                        progress.setRange(totalCount, ++tileCount);
                        tileSet.moveToNext();
                    } else {
                        break;
                    }
                }
            }
            } finally {
                if (tileSet != null) {
                    tileSet.close();
                }
            }
        }
        } finally {
            // The store is closed before the tile source, and the source is closed even if closing
            // the store throws.
            try {
                storageTool.close();
            } finally {
                tileSource.close();
            }
        }
    }

    /**
     * Rows in the file count from the bottom, and 2^zoom-1-tile_row flips them: at zoom 3, row 0
     * becomes 7.
     */
    protected String buildTileQuery(int zoom) {
        return "SELECT tile_column, ("+(((int) Math.pow(2, zoom)) - 1)+"-tile_row), " +
            "tile_data FROM tiles WHERE zoom_level=" + zoom;
    }
}
