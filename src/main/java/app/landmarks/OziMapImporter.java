/*
 * Converts the image data file of one OziExplorer map into the app's tile store. doImport logs any
 * header note, sizes tiles with PgdTilesImporter, and builds the pixel-to-map transform from the
 * OzfOptions. It then streams the image through a region bitmap source, clipped to the map's
 * outline when cropping is enabled and the map has a clip.
 */
package app.landmarks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class OziMapImporter extends MapImporter {
    private final OzfOptions mapSource;
    private final IntPoint mapParams;

    public OziMapImporter(CoreBuilder context, OnboardMapProvider tileCache,
                         OzfOptions source, IntPoint params) {
        super(context, tileCache);
        mapSource = source;
        mapParams = params;
    }

    /**
     * The file passed in only names the import target; the pixels always come from the data file
     * in the stored options.
     */
    public void importFile(ExplorerController controller, File fromFile) {
        importMap(controller, LocalFile.forFile(fromFile), null);
    }

    @Override
    protected void doImport(ProgressDialog report, StorageFile targetFile,
                                 File outFile) throws IOException {
        File sourceFile = mapSource.getDataFile();
        if (sourceFile != null) {
            String formatInfo = mapSource.getHeaderText();
            if (formatInfo != null) {
                AppLog.logWarning(this, "_doImportMap_BT", formatInfo);
            }
            PgdTilesImporter storage = new PgdTilesImporter(outFile, report);
            // Decided from the data file's name and the image size passed in.
            boolean forceFullSize = RegionBitmapSource.requiresNativeBoundsDecoding(sourceFile.getName(), mapParams);
            // The store clamps the tile size, and the transform is built for that clamped size.
            IntPoint mapBounds = storage.clampTileSize(mapParams);
            CoordinateOperation mapPart = mapSource.buildTransform(mapParams, mapBounds);
            Extensions extras = new Extensions();
            extras.putString("name", mapSource.getPrefs().getString("name"));
            extras.putString("source", targetFile.getName());
            // The creator note is added only when the map's prefs hold a version entry.
            if (mapSource.getPrefs().hasKey("version")) extras.putString("original_creator",
                "OziExplorer Map Data File Version " +
                    mapSource.getPrefs().getStringOr("version", null));
            TileCanvasSource regions = null;
            FileInputStream canvasStream = FileUtil2.openInputUnbuffered(sourceFile);
            try {
            Polygon clipPath;
            if (OzfTileRenderer.cropToMmp && mapSource.isClipped()) {
                clipPath = mapSource.getClipShape();
            } else {
                clipPath = null;
            }
            if (clipPath != null) {
                regions = new ClippedBitmapSource(clipPath, canvasStream, mapParams, forceFullSize);
            } else {
                regions = new RegionBitmapSource(canvasStream, mapParams, forceFullSize);
            }
            storage.importMapTiles(regions, sourceFile.getName(), mapParams, mapBounds, mapPart, extras);
            } finally {
                // Once a bitmap source owns the stream, cancelling that source releases it. If
                // creating the source failed, the stream is closed directly.
                if (regions != null) regions.cancel(); else canvasStream.close();
            }
        } else {
            throw new NullPointerException("OZF source data file is null!");
        }
    }
}
