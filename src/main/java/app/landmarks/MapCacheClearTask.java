/*
 * A progress-dialog action that deletes the tile cache of one online map. An IOException goes to
 * the error handler and is logged silently only when the handler does not take it.
 */
package app.landmarks;

import java.io.IOException;

class MapCacheClearTask implements ProgressAction
{
	private final OnlineMapItem item;
	private final UiContext ui;

	MapCacheClearTask( OnlineMapItem mapInstance, UiContext parentl )
	{
		this.item = mapInstance;
		this.ui = parentl;
	}

	@Override
	public void execute(ProgressDialog progressDialog)
	{
		try
		{
			TileCache.deleteCache( item );
		} catch( IOException ex )
		{
			if( !ErrorHandler.handleError( ui, ex ) )
				AppLog.logSilentException(this, ex, "doClearCacheInThread_UIT" );
		}
	}
}
