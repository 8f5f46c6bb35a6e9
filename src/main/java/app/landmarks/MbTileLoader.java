/*
 * Reads the header of an MBTiles SQLite file into a TiledMapSource: the name, the overlay flag, a
 * check of the image format, and one level per zoom with its pixel bounds. loadMapHeader first
 * tries metadata stored earlier through readMeta and opens the database only when that yields no
 * levels. Fresh results are saved again with writeMeta, and fillExtraMeta and applyExtraMeta carry
 * the name and overlay flag in that stored metadata. loadZoomLevelsIfNeeded later fills in bounds
 * through an already open tile source. Files whose name contains both EPSG and 3395 get a shifted
 * Mercator projection on each level.
 */
package app.landmarks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class MbTileLoader extends MapMetaReader {
    public TiledMapSource loadMap(File mapFile, String layerName) throws ReadIoException {
        return loadMapHeader(new TiledMapSource(mapFile, "MbTile Sqlite"), mapFile, layerName);
    }

    protected TiledMapSource loadMapHeader(TiledMapSource mapInfo, File mapFile, String source) throws ReadIoException {
        AppLog.logProperty(this, "_doLoadMapHeader_AT('" + mapFile +"')");
        // readMeta may fill levels from metadata saved earlier for this file and layer name. The
        // "map-load-src" property records which path produced the levels.
        readMeta(mapInfo, mapFile, source);
        if (mapInfo.getLevelCount() > 0) {
            mapInfo.getProperties().putString("map-load-src", "STORED_META");
        } else {
            // The database is opened only when no stored levels exist. It is closed on both
            // success and failure, and any failure is rethrown.
            SQLiteDatabase content = DatabaseUtils.open(mapFile.getAbsolutePath());
            try {
                readMetadata(mapInfo, content, source);
                readZoomLevels(mapInfo, content, source);
                if (mapInfo.getLevelCount() > 0) {
                    content.close();
                    mapInfo.getProperties().putString("map-load-src", "MAP_CONTENT");
                } else {
                    // A file with no rows in tiles yields no levels and is rejected.
                    throw new ReadIoException("Failed to load zoom levels for " +
                        "'" + mapFile + "'!");
                }
            } catch (Throwable e) {
                content.close();
                throw e;
            }
        }
        return mapInfo;
    }

    private void readMetadata(TiledMapSource target, SQLiteDatabase content, String source) throws ReadIoException {
        String name_ = readMetadataValue(content, "name");
        if (name_ != null) target.getProperties().putString("name", name_);
        String type_ = readMetadataValue(content, "type");
        // A type of "overlay", in any case, marks the map as a layer; a missing type leaves the
        // flag unset.
        if (StringUtils.equalsIgnoreCaseNullSafe(type_, "overlay")) {
            target.getProperties().putBoolean("map-layer", true);
        }
        String format = readMetadataValue(content, "format");
        // A missing format is accepted. A present one must match one of the listed image types,
        // ignoring case, so "pbf" throws.
        if (format != null && !StringUtils.equalsIgnoreCaseNullSafe(format, "png") &&
            !StringUtils.equalsIgnoreCaseNullSafe(format, "jpg") &&
            !StringUtils.equalsIgnoreCaseNullSafe(format, "jpeg") &&
            !StringUtils.equalsIgnoreCaseNullSafe(format, "webp") &&
            !StringUtils.equalsIgnoreCaseNullSafe(format, "gif") &&
            !StringUtils.equalsIgnoreCaseNullSafe(format, "heif") &&
            !StringUtils.equalsIgnoreCaseNullSafe(format, "heic") &&
            !StringUtils.equalsIgnoreCaseNullSafe(format, "bmp")) {
            throw new ReadIoException("MBTile format must be either 'png', 'jpg' or 'webp'!");
        }
    }

    private String readMetadataValue(SQLiteDatabase content, String tag) {
        // Returns the value of the metadata row with this name, or null when there is none.
        return DatabaseUtils.queryStringOrNull(content, "SELECT value FROM metadata " +
            "WHERE name='" + tag + "'");
    }

    /**
     * Creates one level per distinct zoom in ascending order, each with that zoom's tile bounds
     * flipped to top-down rows.
     */
    protected void readZoomLevels(TiledMapSource target, SQLiteDatabase content, String source) {
        Cursor zoomSet = content.rawQuery(getZoomQuery(), null);
        if (zoomSet != null) {
            if (zoomSet.moveToFirst()) {
                for (; !zoomSet.isAfterLast(); zoomSet.moveToNext()) {
                    int zoom = zoomSet.getInt(0);
                    IntBounds pixels = readTileBounds(zoom, zoomSet);
                    TileLevelImpl level = createLevel(target, zoom);
                    level.setPixelBounds(pixels);
                }
            }
            zoomSet.close();
        }
        // Stores the result for the next readMeta only when bounds were set.
        if (target.getBounds() != null) writeMeta(target, source);
    }

    @Override
    protected TileLevelImpl createLevel(TiledMapSource target, int zoom) {
        // The projection choice depends only on the file name; see isEpsg3395.
        return isEpsg3395(target) ? super.createLevel(target, zoom, createProjection(zoom)) :
            super.createLevel(target, zoom);
    }

    protected boolean isEpsg3395(TiledMapSource target) {
        File mapFile = target.getFile();
        boolean has3395 = false;
        if (mapFile != null) {
            String uFname = StringUtils.upperCase(mapFile.getName());
            // Upper-casing makes the test ignore case, so world_epsg_3395.mbtiles matches.
            has3395 = uFname.contains("EPSG") && uFname.contains("3395");
        }
        return has3395;
    }

    protected CoordinateOperation createProjection(int zoom) {
        try {
            // The scales are res and -res, so y runs opposite to x. Both offsets are half of
            // 2^zoom, which is 4 at zoom 3.
            double res = ZoomResolutions.computeResolution(zoom);
            double map_size = Math.pow(2, zoom);
            return ShiftTransform.create(CrsRegistry.createDegreeCrs(
                "MERCATOR", "EPSG:7030"), res, -res,
                map_size / 2, map_size / 2);
        } catch (Throwable e) {
            // Checked failures from the CRS registry are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Restores the name and overlay flag that fillExtraMeta saved; a missing flag reads as false.
     */
    @Override
    protected void applyExtraMeta(TiledMapSource target, PrefStore extras) {
        target.getProperties().putString("name", extras.getString("map-name"));
        target.getProperties().putBoolean("map-layer", extras.getBoolean("map-layer", false));
    }

    @Override
    protected void fillExtraMeta(TiledMapSource source, PrefStore extras) {
        extras.putString("map-name", source.getProperties().getString("name"));
        extras.putBoolean("map-layer", source.getProperties().getBoolean("map-layer", false));
    }

    protected String getZoomQuery() {
        // Returns one row per zoom with the zoom, min and max column, and min and max row. Rows
        // are sorted ascending so the level order matches the zoom order.
        return "SELECT zoom_level, min(tile_column), max(tile_column), " +
            "min(tile_row), max(tile_row) FROM tiles " +
            "GROUP BY zoom_level ORDER BY zoom_level ASC";
    }

    /**
     * Converts the file's bottom-up row range to top-down, swapping min and max. At zoom 2 there
     * are 4 rows, so rows 1..2 become 4-2-1=1 to 4-1-1=2, and rows 0..0 become 3..3.
     */
    protected IntBounds readTileBounds(int zoom, Cursor zoomSet) {
        int level_res = (int) Math.pow(2, zoom);
        int min_x = zoomSet.getInt(1);
        int max_x = zoomSet.getInt(2);
        int min_y = zoomSet.getInt(3);
        int max_y = zoomSet.getInt(4);
        return new IntBounds(min_x, level_res - max_y - 1,
            max_x, level_res - min_y - 1);
    }

    public void loadZoomLevelsIfNeeded(MbTileSource source, String layerName) {
        TiledMapSource mapInfo = source.getMapInfo();
        // Locks the shared header so two tile sources can't compute bounds at the same time.
        // Because the null check is inside the lock, the computation runs only once.
        synchronized (mapInfo) {
            if (mapInfo.getBounds() == null) {
                updateZoomLevels(mapInfo, source.getDatabase(), layerName);
            }
        }
    }

    private void updateZoomLevels(TiledMapSource source, SQLiteDatabase content, String layerName) {
        Cursor zoomSet = content.rawQuery(getZoomQuery(), null);
        if (zoomSet != null) {
            if (zoomSet.moveToFirst()) {
                for (int i_dx = 0; !zoomSet.isAfterLast(); ++i_dx, zoomSet.moveToNext()) {
                    int zoom = zoomSet.getInt(0);
                    // Updates a level only when both its position and its zoom match the query
                    // row; zooms found in the file are never added as new levels.
                    if (i_dx < source.getLevelCount() && source.levelAt(i_dx).getZoom() == zoom) {
                        IntBounds pixels = readTileBounds(zoom, zoomSet);
                        source.levelAt(i_dx).setPixelBounds(pixels);
                    }
                }
            }
            zoomSet.close();
            if (source.getBounds() != null) writeMeta(source, layerName);
        }
    }
}
