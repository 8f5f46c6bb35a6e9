/*
 * Keeps the displayed maps in step with workspaces. On save it writes the canvas's tile list to a
 * side file whose name is the workspace path plus ".ws-restore-maps". On restore it removes every
 * shown tile and adds back the ones loaded from that file. On delete it removes the file. It
 * registers on the three workspace events in its constructor, and each handler catches and logs
 * any Throwable, so a failure never reaches the event sender.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

public class WorkspaceMapsListener implements EventListener
{
	private final MapCanvasView mapCanvas;

	private final WorkspaceEvents workspaceEvents;


	public WorkspaceMapsListener( MapCanvasView mapCanvas, WorkspaceEvents workspaceEvents1 )
	{
		this.mapCanvas = mapCanvas;
		this.workspaceEvents = workspaceEvents1;

		workspaceEvents.savingEvent.addListener( this );
		workspaceEvents.restoringEvent.addListener( this );
		workspaceEvents.deletingEvent.addListener( this );
	}

	private void onWorkspaceSaved( NamedValue2 namedValue, MapCanvasView mapCanvas, ValueStore ws )
	{
		try
		{
			ws.lookup( ResourceStrings.getString( StringResourceIds.maps_submenu_title ) + " (" +
				ResourceStrings.getString( StringResourceIds.core_button_save ) + ")");

			ArrayList items = mapCanvas.getTileList();

			// Saving starts from an empty store, and the store returned by saveAll is the one
			// written to the file.
			PrefStore map = new PrefStore();

			MapPainterSaver saver = new MapPainterSaver( mapCanvas.getListeners() );
			map = saver.saveAll( map, items );

			// The side-file path is built the same way in all three handlers, so save, restore and
			// delete always refer to one file.
			PrefStore.save( new File( namedValue.getValue().getNormalizedPath() + ".ws-restore-maps"), map );
		} catch( Throwable t )
		{
			AppLog.logSilentException(this, t, "_onWorkspaceSaved_BT");
		}
	}

	private void onWorkspaceRestoring( NamedValue2 namedValue, MapCanvasView mapCanvas, ValueStore ws )
	{
		try
		{
			ws.lookup( ResourceStrings.getString( StringResourceIds.maps_submenu_title ) );

			// close all displayed maps
			for(TileLayerSettings item : (ArrayList<TileLayerSettings>)mapCanvas.getTileList() )
			{
				mapCanvas.removeTile( item );
			}

			// restore displayed maps
			File source = new File( namedValue.getValue().getNormalizedPath() + ".ws-restore-maps" );
			// If the file is missing, the store is empty or no painters load, the canvas stays
			// empty, because every tile was already removed above.
			if( source.exists() )
			{
				PrefStore map = PrefStore.load( source, new PrefStore() );
				if( !map.isEmpty() )
				{
					MapPainterLoader loader = new MapPainterLoader( mapCanvas.getListeners() );
					ArrayList items = loader.loadPainters( map, ws );
					if( items.size() > 0 )
						mapCanvas.addTiles( items, null, 1 );
				}
			}
		} catch( Throwable t )
		{
			AppLog.logSilentException(this, t, "_onRestoringWorkspace_BT");
		}
	}

	private void onWorkspaceDeleted( NamedValue2 namedValue )
	{
		try
		{
			File target = new File( namedValue.getValue().getNormalizedPath() + ".ws-restore-maps" );
			FileUtil2.deleteFile( target );
		} catch( Throwable t )
		{
			AppLog.logSilentConcern(this, "_onWorkspaceDeleted_BT", AppLog.describe(t) );
		}
	}


	@Override
	public void onEvent( EventSource2 eventSource, EventArgs e )
	{
		if( eventSource == workspaceEvents.savingEvent )
		{
			NamedValue2 namedValue = (NamedValue2)e.get();
			// Save and restore events carry the workspace name first and the ValueStore as their
			// third value. Delete events need only the name.
			onWorkspaceSaved( namedValue, mapCanvas, (ValueStore)e.getThird() );
		}
		else if( eventSource == workspaceEvents.restoringEvent )
		{
			NamedValue2 namedValue = (NamedValue2)e.get();
			onWorkspaceRestoring( namedValue, mapCanvas, (ValueStore)e.getThird() );
		}
		else if( eventSource == workspaceEvents.deletingEvent )
		{
			onWorkspaceDeleted( (NamedValue2)e.get() );
		}
	}
}
