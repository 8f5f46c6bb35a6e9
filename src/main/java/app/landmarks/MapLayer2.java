/*
 * Adapts a MapSource2 to the OfflineMapItem interface used by the map explorer. Level data,
 * bounds, names and files come from the source, while display, filtering, metadata and import
 * calls go to the BaseMapLayer owner, which the constructor binds to this layer. File operations
 * move, copy or delete the main file together with any data file. The MapScales, the label and the
 * two scaling defaults are fixed when built.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public class MapLayer2 extends OfflineMapItem
{
    /**
     * Read once from the registry when the class loads, falling back to the MapScales defaults;
     * later registry changes do not affect them.
     */
    public final static int
        underscalingLevels = AppEnvironment.registry.getInt( "maps.features.offlinemaps.underscaling_levels", MapScales.DEFAULT_UNDERSCALING ),
        overscalingLevels = AppEnvironment.registry.getInt( "maps.features.offlinemaps.overscaling_levels", MapScales.DEFAULT_OVERSCALING );

    protected final MapScales tileLoader;

    protected final MapSource2 source;
    protected final String label;
       
    protected final BaseMapLayer owner;
    
    public MapLayer2( BaseMapLayer owner, MapSource2 source, int underscalingLevels, int overscalingLevels )
    {
        this.owner = owner;
        // The owner is bound before source and tileLoader are set, so setLayer must not read from
        // this layer.
        this.owner.setLayer( this );

        this.source = source;
        this.tileLoader = new MapScales( this, underscalingLevels, overscalingLevels );

        // Built last because it reads the source; getCopyright returns this stored text, so later
        // file changes are not shown in it.
        label = buildLabel();
    }
    
    protected String buildLabel()
    {
        // Uses the data file's size whenever there is one, named after the main file when both
        // exist, then falls back to the main file alone; with neither file the size is formatted
        // from -1.
        return source.getDataFile() != null && source.getFile() != null ? describeSize( source.getDataFile().length(), source.getFile().getName() )
                                              : source.getDataFile() != null ? describeSize( source.getDataFile().length(), source.getDataFile().getName() ) :
                                                   source.getFile() != null ? describeSize( source.getFile().length(), source.getFile().getName() ) : FileSizeFormatter.formatFileSize( -1L );
    }
    
    public ImportSession getOwner()
    {
        return owner;
    }
    
    @Override
    public final int getLevelCount()
    {
        return source.getLevelCount();
    }
    
    public MapSource2 getSource()
    {
        return source;
    }

    @Override
    public Coordinate getTileInfo()
    {
        return getGeoZone();
    }
    
    @Override
    public String getKey()
    {
        return getId();
    }

    /**
     * The path of the map's main file, under which its loader looks it up in ItemCache2.
     */
    @Override
    public String getId()
    {
        return getFilePath();
    }

    @Override
    public File getFile()
    {
        return source.getFile();
    }

    /**
     * The main and data files each get a unique name in the target folder; only the main file's
     * new path is stored back in the source. With no main file nothing is moved.
     */
    @Override
    public void moveTo( OfflineMapsExplorer engine, FileEntry onboard_folder )
        throws ParseIoException
    {
        File src = source.getFile();
        if (src != null)
        {
            File dst = FileUtil2.uniqueFile( new File( onboard_folder.getNormalizedPath() + src.getName() ) );

            FileUtil2.renameOrThrow( src, dst );

            File data_src = source.getDataFile();
            if(data_src != null)
            {
                File data_dst = FileUtil2.uniqueFile( new File( onboard_folder.getNormalizedPath() + data_src.getName() ) );

                FileUtil2.renameOrThrow( data_src, data_dst );
            }
            source.setFile( dst );
        }
    }

    /**
     * Copies under unique names and leaves the source pointing at the original files.
     */
    @Override
    public void copyTo( OfflineMapsExplorer engine, FileEntry onboard_folder )
        throws IOException
    {
        File src = source.getFile();
        if (src != null)
        {
            File dst = FileUtil2.uniqueFile( new File( onboard_folder.getNormalizedPath() + src.getName() ) );

            FileUtil2.copyFile( src, dst );

            File data_src = source.getDataFile();
            if(data_src != null)
            {
                File data_dst = FileUtil2.uniqueFile( new File( onboard_folder.getNormalizedPath() + data_src.getName() ) );
    
                FileUtil2.copyFile( data_src, data_dst );
            }
        }
    }

    /**
     * Clearing the source file afterwards makes getFile return null, which in turn makes canCut
     * false. Nothing happens when there is no main file.
     */
    @Override
    public void delete( OfflineMapsExplorer engine )
        throws ParseIoException
    {
        File src = source.getFile();
        if (src != null)
        {
            FileUtil2.deleteFile( src );
            
            File data_src = source.getDataFile();
            if(data_src != null)
                FileUtil2.deleteFile( data_src );
            
            source.setFile( null );
        }
    }
    
    @Override
    public String getDisplayName()
    {
        return source.getName();
    }

    @Override
    public String getCopyright()
    {
        return label;
    }

    @Override
    public String getTileSuffix()
    {
        return source.getProperties().getString( "copyright" );
    }

    /**
     * Overlay state is the source's "map-layer" flag, which BaseMapLayer.applyDisplayFilter uses
     * to require a base layer.
     */
    @Override
    public boolean isRestricted()
    {
        return source.isOverlay();
    }
    
    @Override
    public ShapeList getHistory()
    {
        return source.getBounds();
    }

    @Override
    public boolean isTileValid( Coordinate p )
    {
        return source.containsTile( p );
    }
    
    @Override
    public IntPoint getTileSizeAt( int level )
    {
        return source.getLevel( level ).getTileImage();
    }
    
    @Override
    public CoordinateOperation getProjection( int level )
    {
        return source.getLevel( level ).getTileSource();
    }
    
    @Override
    public boolean isTileValidAt( int level, Coordinate p )
    {
        return source.getLevel( level ).containsTile( p );
    }
    
    @Override
    public MapScales getScales()
    {
        return tileLoader;
    }
    
    /**
     * Each loader is a new renderer from the owner; for MapFileLayer this is a
     * MapPreviewGenerator.
     */
    @Override
    protected BitmapSupplier createLoader()
    {
        return owner.createRenderer();
    }
    
    @Override
    public boolean canDisplay( boolean baseLayerExists )
    {
        return owner.applyDisplayFilter( baseLayerExists );
    }

    @Override
    public void display( OfflineMapsExplorer engine, int zoom )
    {
        owner.drawTile( engine, zoom );
    }

    @Override
    public boolean hasData()
    {
        return owner.hasData();
    }

    @Override
    public void display( UiContext activity, Coordinate offset, double zoom, int z )
    {
        owner.drawLayer( activity, offset, zoom, z );
    }
    
    @Override
    public void displayWithProgress( Coordinate p, double scale, int zoom, ValueStore persistenceStore )
        throws IOException
    {
        owner.renderTile( p, scale, zoom, persistenceStore );
    }

    /**
     * Ready here means the owner reports support, which BaseMapLayer always does; MapFileLayer's
     * own isReady checks bounds instead.
     */
    @Override
    public boolean isReady()
    {
        return owner.isSupported();
    }

    public void addMetadataInfo( MenuBuilder menu, ExplorerItemBuilder builder )
    {
        owner.addMetadataInfo( menu, builder );
    }

    @Override
    public boolean canImport( boolean baseLayerExists )
    {
        return owner.allowsRefresh( baseLayerExists );
    }

    @Override
    public void importItem( OfflineMapsExplorer engine, boolean baseLayerExists )
    {
        owner.onOverlayChange( engine, baseLayerExists );
    }

    @Override
    public boolean canDelete()
    {
        return true;
    }

    @Override
    public boolean canCut()
    {
        // Cutting needs a main file that can be written, since moveTo renames it.
        return getFile() != null && getFile().canWrite();
    }

    @Override
    public boolean canCopy()
    {
        return true;
    }

    public GeoPoint getGeoZone()
    {
        return source.getGeoBounds();
    }
}
