/*
 * Bridges workspace save and restore events for PGD layers. A saved PgdPainter is written as
 * "Pgd:" followed by its map id, with workspace placeholders inserted. A restore request with
 * class name "Pgd" resolves the placeholders and reopens the layer through PgdMapLoader. The
 * answer is handed back through args.setResult.
 */
package app.landmarks;

/**
 * Saves and restores PGD map layers of the map view.
 */
public class  PgdRestoreListener implements EventListener
{
    private final PgdMapProvider provider;
    private final WorkspaceManager workspaces;
    private final MapEvents events;
    
    public PgdRestoreListener( PgdMapProvider provider, MapCanvasView mapView, WorkspaceManager workspaces )
    {
        this.provider = provider;
        this.workspaces = workspaces;
        this.events = mapView.getListeners();
        this.events.painterSaved.addListener( this );
        this.events.painterRestored.addListener( this );
    }
    
    @Override
    public void onEvent( EventSource2 src, EventArgs args )
    {
        if( src == events.painterSaved )
        {
            TileLayerSettings l = (TileLayerSettings) args.getArg();
            
            // Other layer types get no result from this listener.
            if( l instanceof PgdPainter )
            {
            	String mapId = l.getTileSource().getId();
                String mapPath = workspaces.insertPlaceholders( mapId );
                
				args.setResult( "Pgd:" + mapPath );
			}
        }
        else
        if( src == events.painterRestored )
        {
            String mapClassName = (String) args.getArg();
            
            if( "Pgd".equals( mapClassName ) )
            {
                // The path is the event's String-typed argument, separate from the class name
                // returned by getArg.
                String mapPath = args.getArgOfType( String.class );
                mapPath = workspaces.resolvePlaceholders( mapPath );
                
                // An empty path is only logged as a concern, and no layer is restored.
                if (!StringUtils.isEmpty(mapPath)) try
                {
                	AppLog.logValue( this, "loading previously used PGD map '" + mapPath + "'..." );
                	
                	ValueStore state = args.getExtraOfType( ValueStore.class );
                    // The quoted path is passed to the state through lookup before opening, the
                    // same call scanFiles uses for its progress text.
                    state.lookup( "'" + mapPath + "'" );
                	
                    PgdMapLoader loader = new PgdMapLoader( provider );
	                PgdPainter p = loader.openMapLayer( mapPath, state );
                	
	                // A null painter means the map could not be opened, and no result is set.
	                if( p != null ) args.setResult( p );
	                else AppLog.logSilentConcern( this, "onPainterRestored_BT", "previously used PGD map '" + mapPath + "' cannot be found!" );
                }
                catch(Throwable cause)
                {
                    // A failure while opening is logged with the class name and path, and the
                    // event is left without a result.
                    AppLog.logException( this, cause, "onPainterRestored_BT( '" + mapClassName + "', '" + mapPath + "' )" );
                }
                else AppLog.logSilentConcern( this, "onPainterRestored_BT", "previously used PGD map path is null!" );
            }
        }
    }
}
