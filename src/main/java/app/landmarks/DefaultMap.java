/*
 * Describes a built-in offline map with three zoom levels whose tiles ship in the app's assets, so
 * it has no file and always reports itself ready. Each level has its own coordinate operation,
 * built on a degree-based CRS and scaled to a tile grid that doubles in size with each level.
 * Move, copy and delete throw UnsupportedOperationException, and the display methods do nothing.
 * Every tile rectangle counts as valid; DefaultMapTileLayer skips tiles outside the grid when
 * drawing.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.io.File;

public class DefaultMap extends OfflineMapItem
{
    /**
     * Number of zoom levels; it sizes tileSources and is returned by getLevelCount.
     */
    private final int maxZoom = 3;
    private final String name;
    private final Drawable previewIcon;
    private final AltitudePoint center;
    private final IntPoint tileSize;
    private final CoordinateOperation[] tileSources;
    private final MapScales tileProvider;

    @Override
    public  Coordinate getTileInfo(){
        // Reports the fixed center at 0,0.
        return this.getCenter();
    }
    public DefaultMap()
    {
        name = ResourceStrings.getString(StringRes.maps_default_name);
        // The file argument is ignored, so the preview is always the same drawable.
        previewIcon = loadPreview((File)null);
        center = new AltitudePoint(0.0D, 0.0D);
        tileSize = new IntPoint(256, 256);
        // Index n holds the operation for a 2^(n+1) grid: 2, 4 and 8 tiles across.
        tileSources = new CoordinateOperation[maxZoom];
        tileSources[0] = createTileSource(1);
        tileSources[1] = createTileSource(2);
        tileSources[2] = createTileSource(3);
        tileProvider = new MapScales(this);
    }

    private Drawable loadPreview(File file)
    {
        return ResourceHelper.getDrawable(DrawableRes.maps_online_preview_road);
    }

    // Maps the world onto a 2^i x 2^i tile grid
    private CoordinateOperation createTileSource(int i)
    {
        try
        {
            CoordinateOperation coordinateoperation = CrsRegistry.createDegreeCrs("MERCATOR", "EPSG:7059");
            // For i = 3, l = 8, so ShiftTransform receives 8/360, -8/360, 4 and 4; this 2^i grid
            // size matches the tile range DefaultMapTileLayer accepts for that level.
            long l = Math.round(Math.pow(2D, i));
            return ShiftTransform.create(coordinateoperation, (double)l / 360D, -((double)l / 360D), (double)l / 2D, (double)l / 2D);
        }
        catch(Throwable throwable)
        {
            // Any CRS failure is rethrown unchecked, which aborts construction of the map.
            throw new RuntimeException(throwable);
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        // Identity equality: each DefaultMap instance equals only itself.
        return this == obj;
    }

    @Override
    public String getId()
    {
        return "DEF";
    }

    @Override
    public File getFile()
    {
        return null;
    }

    @Override
    public void moveTo(OfflineMapsExplorer offlinemapsdescriptor, FileEntry fileentry)
    {
        throw new UnsupportedOperationException("Cannot move default map!");
    }

    @Override
    public void copyTo(OfflineMapsExplorer offlinemapsdescriptor, FileEntry fileentry)
    {
        throw new UnsupportedOperationException("Cannot copy default map!");
    }

    @Override
    public void delete(OfflineMapsExplorer offlinemapsdescriptor)
    {
        throw new UnsupportedOperationException("Cannot delete default map!");
    }

    @Override
    public CoordinateOperation getProjection(int i)
    {
        // Valid indices are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
        return tileSources[i];
    }

    @Override
    public String getDisplayName()
    {
        return name;
    }

    @Override
    public final int getLevelCount()
    {
        return maxZoom;
    }

    @Override
    public String getCopyright()
    {
        return "-";
    }

    @Override
    public String getTileSuffix()
    {
        return null;
    }

    @Override
    public Drawable getIcon()
    {
        return previewIcon;
    }

    @Override
    public boolean isRestricted()
    {
        return false;
    }

    @Override
    public MapScales getScales()
    {
        return tileProvider;
    }

    @Override
    public void display(UiContext uicontext, Coordinate rect, double d, int i)
    {
    }

    @Override
    public void displayWithProgress(Coordinate rect, double d, int i, ValueStore valuestore)
    {
    }

    @Override
    public boolean isReady()
    {
        // Tiles come from bundled assets, so nothing has to load first.
        return true;
    }

    public AltitudePoint getCenter()
    {
        return center;
    }

    @Override
    public ShapeList getHistory()
    {
        return null;
    }

    @Override
    public boolean isTileValid(Coordinate rect)
    {
        // Every tile is reported valid; tiles outside the grid are instead skipped by
        // DefaultMapTileLayer.
        return true;
    }

    @Override
    public boolean isTileValidAt(int i, Coordinate rect)
    {
        return true;
    }

    @Override
    public IntPoint getTileSizeAt(int i)
    {
        // All levels share one 256x256 size instance.
        return tileSize;
    }
}
