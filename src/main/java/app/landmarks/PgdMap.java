/*
 * Offline map backed by one raster channel of a PGD file. Most queries (levels, projections,
 * outline, metadata) are forwarded to the channel, and display requests go to PgdMapProvider. The
 * channel's outline decides coverage: it makes the map dynamic, supplies the history shapes and
 * answers isTileValid, while isTileValidAt asks a single level instead. moveTo and copyTo work on
 * the channel owner's file, and moveTo also rekeys the cached items of every channel of that file.
 */
package app.landmarks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class  PgdMap extends OfflineMapItem
{
	public static final String NAME = ResourceStrings.getString( StringIds.core_explorer_name_file_typed_1p, "PGD" );
	public static final String DESCRIPTION = ResourceStrings.getString( StringIds.core_explorer_name_file_typed_1p, "Portable Georeferenced Data (PGD)" );
    
    
    protected final PgdMapProvider provider;
    protected final RasterChannelImpl channel;
    protected final MapScales scales;
    
	@Override
	public Coordinate getTileInfo()
	{
		return getDataSource();
	}
    
    public PgdMap( PgdMapProvider provider, RasterChannelImpl channel )
    {
        this.provider = provider;
        this.channel = channel;
        
        // The PGD_RASTER_USF and PGD_RASTER_OSF metadata values multiply the default under- and
        // overscaling, and the default of 1 keeps them; for example, USF 2 gives twice
        // DEFAULT_UNDERSCALING.
        int usf = channel.getMetadata().getInt( "PGD_RASTER_USF", 1 );
        int osf = channel.getMetadata().getInt( "PGD_RASTER_OSF", 1 );
        this.scales = new MapScales( this
        		, usf * MapScales.DEFAULT_UNDERSCALING
        		, osf * MapScales.DEFAULT_OVERSCALING
        	);
    }
    
    public RasterChannelImpl getChannel()
    {
    	return channel;
    }
    
    @Override
    public String getId()
    {
        // Built from the owner file's path and channel.getBandCount() through joinWithIndex, the
        // same form moveTo uses to look up the cache keys of sibling channels.
        return RasterChannelFactory.joinWithIndex( getFilePath(), channel.getBandCount() );
    }
    
    @Override
    public File getFile()
    {
        return channel.getOwner().getFile();
    }
	
    @Override
    public void  moveTo( OfflineMapsExplorer mapsDir, FileEntry targetFolder )
    throws FileNotFoundException, ParseIoException
    {
        // Nothing happens when the owner has no file.
        File thisFile = channel.getOwner().getFile();
        
        if (thisFile != null)
        {
            String oldPathName = thisFile.getAbsolutePath();
            // Keys are collected before the rename because after saveTo each item's getKey reports
            // the new path, and the old keys could no longer be derived.
            ArrayList<String> multiChannelKeys = new ArrayList<String>();
            for( RasterChannel band : channel.getOwner().getChannels() )
            {
                String mlcKey = RasterChannelFactory.joinWithIndex( thisFile.getAbsolutePath(), band.getBandCount() );
                OfflineMapItem linkedChannelMap = ItemCache2.get( mlcKey, OfflineMapItem.class );
                // Channels with no cached item are skipped, so only existing cache entries get
                // rekeyed.
                if (linkedChannelMap == null) continue;
                String bandKey = linkedChannelMap.getKey();
                multiChannelKeys.add( bandKey );
            }
            
            // The normalized target path is joined directly with the file name, and uniqueFile may
            // change the result before the rename.
            File dstFile = new File( targetFolder.getNormalizedPath() + thisFile.getName() );
            dstFile = FileUtil2.uniqueFile( dstFile );
            
            // The rename happens before saveTo, so if renameOrThrow throws, the owner and the
            // caches keep the old path.
            FileUtil2.renameOrThrow( thisFile, dstFile );
            channel.getOwner().saveTo( dstFile );    // updated map and all channel file paths
            
            // when a map is a part of a multichannel file, changing base file path must update all keys
            for( String key : multiChannelKeys )
            {
                OfflineMapItem m = ItemCache2.get( key, OfflineMapItem.class );
                if (m == null) continue;
                ItemCache2.rekey( key, m.getKey() );    // m.getKey() has updated path
            }
            // updating an internal cache of multichannel sources
            MultichannelFileCache.updateFile( oldPathName, dstFile.getAbsolutePath() );
        }
    }
    
	@Override
	public void  copyTo( OfflineMapsExplorer mapsDir, FileEntry target )
	throws IOException
    {
        File f = channel.getOwner().getFile();
        if( f != null ) {
            // Same path join as in moveTo, but the source, the owner and the caches stay
            // unchanged; with no owner file nothing is copied.
            File dst = new File( target.getNormalizedPath() + f.getName() );
            dst = FileUtil2.uniqueFile( dst );
            FileUtil2.copyFile( f, dst );
        }
    }
	
	@Override
	public void  delete( OfflineMapsExplorer mapsDir ) {
		provider.deleteMap( mapsDir, channel.getOwner() );
	}
	
	@Override
	protected BitmapSupplier  createLoader() {
		return new PgdMapPreview( this, channel );
	}
	
	
	public PrefStore getMetadata()
	{
		return channel.getMetadata();
	}
	
	@Override
	public String  getDisplayName()
	{
        // The "name" metadata wins; otherwise the file's base name is used, with "?" as the
        // default passed to baseNameOrDefault.
        String mapName = channel.getMetadata().getStringOr( "name"
            , FileUtil2.baseNameOrDefault( channel.getOwner().getFile(), "?" )
        );
        return mapName;
    }
	
	
	@Override
	public  String getCopyright()
	{
		return describeFile( channel.getOwner().getFile() );
	}
    
    @Override
    public String  getTileSuffix()
    {
    	return channel.getMetadata( ).getString( "copyright" );
    }
    
	
	@Override
	public boolean  isRestricted() {
		// A channel with alpha counts as restricted, and OnboardMapFolder.findBaseMap never takes
		// a restricted first layer as the base map.
		return channel.hasAlpha();
	}
	
	@Override
	public boolean  canCut() {
		// Cutting needs an owner file that is writable, while canDelete and canCopy return true
		// unconditionally.
		return getFile() != null && getFile().canWrite();
	}
	
	
	@Override
	public boolean  canDelete() {
		return true;
	}

	@Override
	public  MapScales  getScales() {
		return scales;
	}

	@Override
	public  void  display( UiContext activity, Coordinate targetLocation, double scale, int flags ) {
		provider.displayMap( this, targetLocation, scale, flags );
	}
	
	@Override
	public  void  displayWithProgress( Coordinate targetLocation, double scale, int flags, ValueStore dataSink ) {
		provider.displayMapWithProgress( this, targetLocation, scale, flags, dataSink );
	}
    @Override
    public boolean  hasDetails() {
        return true;
    }

    @Override
    public boolean  canCopy() {
        return true;
    }
    
    
    
    @Override
    public boolean isDynamic() {
        // Only maps with an outline are dynamic, and CoverageMapSwitcher checks coverage only for
        // dynamic base maps.
        return channel.getOutline() != null;
    }
    
    @Override
    public ShapeList getHistory() {
        // Null without an outline; otherwise the outline wrapped in a new ShapeList, which
        // ZoomButtonMapLoader draws for fallback folders.
        return channel.getOutline() != null ? new ShapeList( channel.getOutline() ) : null;
    }
    
    @Override
    public boolean isTileValid( Coordinate p ) {
        // Coverage regardless of scale, decided by the outline alone.
        return channel.isInOutline( p );
    }
	
	public AltitudePoint getDataSource() {
		return channel.getOutlineBounds();
	}
	
	
	@Override
	public final int  getLevelCount() {
		return channel.getLevelCount();
	}
    
	public final ChannelLevel  getLevel( int index ) {
		return channel.getLevel( index );
	}
    public final ChannelLevel  getLastLevel() {
        return channel.getLevel( channel.getLevelCount() - 1 );
    }
    
    @Override
    public CoordinateOperation getProjection( int index ) {
    	return channel.getLevel( index ).getHeader();
    }
    
    @Override
    public IntPoint getTileSizeAt( int index ) {
    	return channel.getLevel( index ).getProjection();
    }
    
	@Override
	public boolean isTileValidAt(int scaleIndex, Coordinate mapPoint)
	{
		// Coverage at one scale index is decided by that level's own extent; CoverageMapSwitcher
		// calls this with the index of the current scale.
		return channel.getLevel( scaleIndex ).contains( mapPoint );
	}
}
