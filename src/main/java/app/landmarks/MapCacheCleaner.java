package app.landmarks;

import java.io.File;

public class MapCacheCleaner
{
	/**
	 * The map is taken off the panel at once, on the calling thread. The cache itself is
	 * deleted afterwards by a task running inside a progress dialog.
	 */
	public static void clearOnlineMapCache( UiContext ui, final MapCanvasView mapsPanel, OnlineMapItem mapInstance, Task taskDispatcher )
	{ 
		clearMap( mapsPanel, mapInstance );

		// run task in progress dialog
		MapCacheClearTask clearTask = new MapCacheClearTask( mapInstance, ui );
		ProgressDialog progressDlg = new ProgressDialog( ui, ResourceStrings.getString(StringResourceIds.maps_online_clear_data), "OnlineMapCacheCleaner" );
		progressDlg.runAction( clearTask, taskDispatcher );
	}

	public static void clearOnlineMapSetCache( UiContext ui, final MapCanvasView mapsPanel, final MapSet mapSet, Task taskDispatcher )
	{
		clearMapSetMaps( mapsPanel, mapSet );

		// run task in progress dialog
		MapSetCacheClearTask clearTask = new MapSetCacheClearTask( mapSet, ui );
		ProgressDialog progressDlg = new ProgressDialog( ui, ResourceStrings.getString(StringResourceIds.maps_online_clear_data), "OnlineMapSetCacheCleaner" );
		progressDlg.runAction( clearTask, taskDispatcher );
	}

	private static void clearMapSetMaps( final MapCanvasView mapsPanel, MapSet mapSet )
	{
		// The set's list is filled only by load(). Without this, an unloaded set has no items and
		// no tiles would be cleared from the panel.
		mapSet.ensureLoaded();
		// Raw cast: every element must be an OnlineMapItem, or iteration throws
		// ClassCastException.
		for(OnlineMapItem item : (Iterable<OnlineMapItem>)mapSet.getMaps())
		{
			clearMap( mapsPanel, item );
		}
	}

	private static void clearMap( MapCanvasView mapsPanel, OnlineMapItem mapInstance )
	{
		mapsPanel.setMainMap( mapInstance );
	}
	
	/**
	 * The loaded instance is dropped before its source file is deleted. An empty file is then
	 * created at the set's own file, if it has one. Only a failure while creating it is caught; it
	 * is logged and does not abort.
	 */
	public static void deleteMapSet( final MapCanvasView mapsPanel, MapSet mapSet ) throws ParseIoException
	{
		clearLoadedFileInstance( mapsPanel, mapSet.getSource() );

		// delete actual file
		AppLog.logValue(MapCacheCleaner.class, "deleting map file '" + mapSet.getSource().getPath() + "'" );
		FileUtil2.deleteFile( mapSet.getSource().getFile() );

		File f = mapSet.getFile();
		// A null set file means there is nothing to recreate.
		if( f != null )
			try
			{
				FileUtil2.ensureFileCreated( f );
			} catch( Throwable t )
			{
				AppLog.logSilentConcern(MapCacheCleaner.class, "deleteBuilinMapSet", "failed to create empty map file: " + AppLog.describe(t) );
			}
	}

	public static void deleteMapFile( final MapCanvasView mapsPanel, final File file ) throws ParseIoException
	{
		clearLoadedFile( mapsPanel, file );

		// actually delete the file
		AppLog.logValue(MapCacheCleaner.class, "deleting map file '" + file.getAbsolutePath() + "'" );
		FileUtil2.deleteFile( file );
	}


	/**
	 * The loaded layer is found by the file's absolute path. When none is cached, only a log entry
	 * is written.
	 */
	public static void clearLoadedFile( final MapCanvasView mapsPanel, File file )
	{
		// find a matching layer in case we have a loaded instance
		TileProvider layer = OnlineMapCache.getCachedLayer( file.getAbsolutePath() );
		if( layer != null )
		{
			clearLoadedFileInstance( mapsPanel, layer );
		}
		else
		{
			AppLog.logValue(MapCacheCleaner.class, "no existing loaded file instance of '" + file.getAbsolutePath() + "' to clean" );
		}
	}

	/**
	 * Order per map: clear its tiles from the panel, then remove its source. After that the set is
	 * unregistered. The layer leaves OnlineMapCache even when no set was registered.
	 */
	private static void clearLoadedFileInstance( final MapCanvasView mapsPanel, TileProvider layer )
	{
		AppLog.logValue(MapCacheCleaner.class, "cleaning existing loaded file instance of '" + layer.getPath() + "'..." );

		// remove any active map objects
		MapSet existingMaps = MapSetRegistry.get( MapSet.getSourceName( layer ) );
		if( existingMaps != null )
		{
			// remove cache for each instance
			AppLog.logValue(MapCacheCleaner.class, "cleaning map instances of '" + layer.getTitle() + "'..." );

			for(OnlineMapItem map : (Iterable<OnlineMapItem>)existingMaps.getMaps())
			{
				mapsPanel.setMainMap( map );
				TileSourceRegistry.removeSource( map );
			}

			// unregister from cache
			MapSetRegistry.remove( existingMaps );
		}
		else
		{
			AppLog.logValue(MapCacheCleaner.class, "no existing loaded set instance of '" + layer.getTitle() + "' to clean" );
		}

		// unregister from cache
		OnlineMapCache.removeCachedLayer( layer );
	}
}
