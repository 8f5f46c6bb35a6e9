package app.landmarks;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Writes raster maps as tile level pyramids into one tile store. Call commitOrDiscard once, after
 * all maps are added.
 */
public class PgdTilesImporter
{
    private final ProgressDialog progress;
    private final TileStoreReader archive;

    /**
     * The first of the three registry keys that is set wins. If none is set, the value is null,
     * and tileFormatName then uses the encoder's own name.
     */
    public static final String imageFormatPref = AppEnvironment.registry.getString("maps.features.offlinemaps.formats.gen_import.image_format",
            AppEnvironment.registry.getString("maps.features.offlinemaps.formats.kmz.import_format",
            AppEnvironment.registry.getString("maps.features.offlinemaps.formats.qct.import_format", null)));
    /**
     * Falls back through the same three keys, ending at 80. The value becomes the suffix of format
     * names like "PNG@80".
     */
    public static final int imageQualityPref = AppEnvironment.registry.getInt("maps.features.offlinemaps.formats.gen_import.image_quality",
            AppEnvironment.registry.getInt("maps.features.offlinemaps.formats.kmz.import_quality",
            AppEnvironment.registry.getInt("maps.features.offlinemaps.formats.qct.import_quality", 80)));

    public PgdTilesImporter(File file, ProgressDialog progress) throws IOException
    {
        this.archive = new TileStoreReader(file);
        this.progress = progress;
    }

    /**
     * Closes the store if it holds at least one level; otherwise it deletes the store. Returns
     * whether the store was kept.
     */
    public boolean commitOrDiscard() throws IOException
    {
        boolean didImport;
        if( this.archive.getLevelCount() > 0 )
        {
            // at least one channel added --> finalize the document
            this.archive.close();

            didImport = true;
        }
        else
        {
            // no channel in this file --> remove the file
            AppLog.logSilentConcern(this, "mbPgdTilesImporter", "no channels added in this file, deleting it...");
            this.archive.deleteStore();

            didImport = false;
        }

        return didImport;
    }

    public boolean importMapTiles(TileCanvasSource mapSource, String filename, IntPoint imageSize, IntPoint tilesSize, CoordinateOperation mapping, PrefStore importInfo) throws IOException
    {
        // -1 lets computeLevelCount suggest a count from the resolution.
        return this.importMapTilesAtLevels(mapSource, filename, imageSize, tilesSize, mapping, importInfo, -1);
    }

    /**
     *   Adds the tiles of a map with up to <code>maxLevels</code> generated levels.
     *
     *   @param mapSource the source for reading image pixels
     *   @param filename the source filename (its extension selects the tile image format)
     *
     *   @param imageSize the size [px] of the map
     *   @param tilesSize the size [px] of the tiles
     *
     *   @param mapping the mapping operation for transforming tile coordinates to geographic points
     *   @param importInfo the additional info to be saved with the channel being created
     *   @param maxLevels the maximum levels to be generated (-1 for a suggested count)
     *
     *   @return true if tiles were added, false otherwise
     */
    public boolean importMapTilesAtLevels(TileCanvasSource mapSource, String filename, IntPoint imageSize, IntPoint tilesSize, CoordinateOperation mapping, PrefStore importInfo, int maxLevels) throws IOException
    {
        // compute import format (image format and quality used by the image encoder)
        String importFormat = this.tileFormatName();

        // compute channel outline
        Outline mapOutline = new Outline();
        // Corners are in tile units (image size / tile size). Example: a 1000x600 px image with
        // 256 px tiles gives corners at x=3.906 and y=2.344.
        mapOutline.addPoint((GeoPoint) mapping.createVector(0, 0, new GeoPoint()));
        mapOutline.addPoint((GeoPoint) mapping.createVector((1.0*imageSize.x)/tilesSize.x, 0, new GeoPoint()));
        mapOutline.addPoint((GeoPoint) mapping.createVector((1.0*imageSize.x)/tilesSize.x, (1.0*imageSize.y)/tilesSize.y, new GeoPoint()));
        mapOutline.addPoint((GeoPoint) mapping.createVector(0, (1.0*imageSize.y)/tilesSize.y, new GeoPoint()));
        mapOutline.close();

        // add some import information
        importInfo.putString("creator", AppEnvironment.agent.getNameAndVersion());
        importInfo.putString("import_format", importFormat);   // e.g "PNG@80"
        importInfo.putLong("image_width_px", (long)imageSize.x);
        importInfo.putLong("image_height_px", (long)imageSize.y);

        // compute the resolution at the outline centroid and the count of zoom levels
        double resolution = mapping.getScale(mapOutline.getCentroid())*tilesSize.x;
        // Resolution only matters when maxLevels is not positive. The image/tile size ratio can
        // still lower the count.
        int levelsCount = this.computeLevelCount(maxLevels, resolution, imageSize, tilesSize);

        // create channels of all these levels
        ZoomLevelBuilder mbChannel = this.archive.createZoomLevelBuilder(importInfo, mapOutline);
        // Index 0 is the coarsest level, and the last index is full resolution.
        TileWriteChannel[] tilePagesArray = new TileWriteChannel[levelsCount];

        // Example: 3 levels give factors 4, 2 and 1. A 1000x600 px image with 256 px tiles then
        // covers 1x1, 2x2 and 4x3 tiles.
        for( int i=0; i<levelsCount; ++i )
        {
            // create a new channel for this level
            int factor = (int)Math.round(Math.pow(2, (levelsCount-1)-i));   // factor = 2^(levels-1), 2^(levels-2),... 2^2, 2, 1

            // compute the image tiles bounds (for the last level it covers all the image)
            IntBounds levelExtent = new IntBounds(0,0, (int)Math.ceil((1.0*imageSize.x) / (tilesSize.x*factor)), (int)Math.ceil((1.0*imageSize.y) / (tilesSize.y*factor)));

            // modify original mapping to fit to the current zoom level
            CoordinateOperation tileMapping_FOR_level = this.scaleTransform(mapping, tilesSize, factor);

            PrefStore channelInfo = new PrefStore();
            // Each level gets its own empty info store. The import details go only to the level
            // builder.
            tilePagesArray[i] = mbChannel.createZoomLevel(i, tileMapping_FOR_level, tilesSize, channelInfo, mapOutline, levelExtent);
        }

        // import all the tiles of the channel
        TileOutputStreams tileStreams = new TileOutputStreams(this, tilePagesArray);
        // Level k of a tile request is written through tilePagesArray[k].
        TileWriter writer = new TileWriter(mapSource, tileStreams);
        // The third argument flags PNG/GIF/HEIF sources, judged by file name only.
        writer.setFormat(imageFormatPref, imageQualityPref, this.isSupportedImageFile(filename));
        AppLog.debugValue(this, "image size: "+imageSize.x+"x"+imageSize.y+" px");
        AppLog.debugValue(this, "resolution: "+resolution+" px/deg");
        AppLog.debugValue(this, "tiles size: "+tilesSize.x+"x"+tilesSize.y+" px");
        AppLog.debugValue(this, "nb levels: "+levelsCount);
        AppLog.debugValue(this, "import format: "+importFormat);
        boolean didImport = writer.writeTiles(this.progress, tilesSize, levelsCount);

        // discard the channel if no tiles found
        if( !didImport )
        {
            AppLog.logSilentConcern(this, "doImportMapTiles_BT", "no tiles added in this channel, removing it...");
            // Removes only this map's levels. Maps already in the store stay, and commitOrDiscard
            // decides about the file.
            mbChannel.delete();
        }

        return didImport;
    }

    private String tileFormatName()
    {
        ImageEncoder encoder = Compat.getBitmapEncoder();

        // get the bitmap compression format associated with this image format if any
        Bitmap.CompressFormat importImageFormat = encoder.formatForName(PgdTilesImporter.imageFormatPref);

        // The name is "<format>@<quality>". A configured format the encoder does not know falls
        // back to the encoder's name.
        return (importImageFormat==null) ? encoder.getName()+"@"+PgdTilesImporter.imageQualityPref : importImageFormat +"@"+PgdTilesImporter.imageQualityPref;
    }

    public IntPoint clampTileSize(IntPoint originalTileSize)
    {
        // keep the original one if it is < 512x512 px, otherwise use 256x256 px
        IntPoint imageTileSize = (originalTileSize.x < 512 && originalTileSize.y < 512) ? new IntPoint(originalTileSize.x, originalTileSize.y) : new IntPoint(256, 256);
        // Tiles of 512 px or more on either side become 256x256. Example: 300x600 becomes 256x256.
        // The result is always a new instance.
        return imageTileSize;
    }

    /**
     *   Calculates the level count from the resolution of the base level,
     *   limited by the image/tile size ratio.
     *
     *   @param maxLevels the maximum levels to be generated (-1 for a suggested calculation)
     */
    private int computeLevelCount(int maxLevels, double resolution, IntPoint imageSize, IntPoint tilesSize)
    {
        // The result is always at least 1: suggestions run from 1 to 4, and the loop never returns
        // less than its start index.
        final int levelsCount;
        // Zero and every negative value mean "suggest", not just -1.
        if( maxLevels > 0 )
        {
            levelsCount = maxLevels;
        }
        else
        {
            // suggest the number of levels from the resolution
            if( resolution >= ZoomResolutions.resolutionZoom8 )
            {
                levelsCount = 4;
            }
            else if( resolution >= ZoomResolutions.resolutionZoom6 )
            {
                levelsCount = 3;
            }
            else if( resolution >= ZoomResolutions.resolutionZoom4 )
            {
                levelsCount = 2;
            }
            else
            {
                // only one level
                levelsCount = 1;
            }
        }

        // adjust the levels with image/tile size ratio
        double basePowerLevel = ((1.0*imageSize.x + imageSize.y) / (tilesSize.x + tilesSize.y));
        // basePowerLevel is the mean side length in tiles, and each extra level needs it to be at
        // least 1 after halving. Example: 1000x600 px with 256 px tiles gives 3.125, 1.56, 0.78,
        // so a suggested count of 4 becomes 3.
        int maxLevel = levelsCount;
        for( int i=1; i<maxLevel; ++i )
        {
            if( basePowerLevel < 1 )
            {
                // done (when image size < tile size)
                maxLevel = i;
                break;
            }

            basePowerLevel /= 2;
        }

        return maxLevel;
    }

    /**
     *   Returns a transform for the image tiles pages that will be used for a specific zoom <code>factor</code>
     *   of these tiles.
     */
    private CoordinateOperation scaleTransform(CoordinateOperation mapping, IntPoint tilesSize, int factor)
    {
        // For factor 1 the given mapping is returned as is, not a copy.
        if(factor != 1 )
        {
            // reduce the mapping
            mapping = ShiftTransform.create(mapping, 1.0/factor, 1.0/factor, 0, 0);
        }

        return mapping;
    }

    /**
     *   Does simply a quick text analysis (<code>fileName.endsWith()</code>)
     *   to find out whether an image file corresponds to a PNG/GIF/HEIF image.
     */
    private boolean isSupportedImageFile(String filename)
    {
        // Lower-cased first so ".PNG" matches. A null result gives false.
        filename = StringUtils.lowerCase(filename);
        return (filename != null) && (filename.endsWith(".png") || filename.endsWith(".gif") || filename.endsWith(".heif") || filename.endsWith(".heic"));
    }

}
