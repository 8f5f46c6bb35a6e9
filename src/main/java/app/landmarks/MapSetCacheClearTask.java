/*
 * A progress-dialog action that deletes the tile cache of every map in a set, in list order. The
 * first IOException stops the loop, goes to the error handler and is logged silently if the
 * handler does not take it.
 */
package app.landmarks;

import java.io.IOException;

class MapSetCacheClearTask implements ProgressAction
{
	private final MapSet mapSet;
	private final UiContext ui;

	MapSetCacheClearTask( MapSet mapSet, UiContext parentl )
	{
		this.mapSet = mapSet;
		this.ui = parentl;
	}

	@Override
	public void execute(ProgressDialog progressDialog)
	{
		try
		{
			for(OnlineMapItem item : (Iterable<OnlineMapItem>)mapSet.getMaps())
				TileCache.deleteCache( item );

		} catch( IOException ex )
		{
			if( !ErrorHandler.handleError( ui, ex ) )
				AppLog.logSilentException(this, ex, "doClearCacheInThread_UIT" );
		}
	}
}
