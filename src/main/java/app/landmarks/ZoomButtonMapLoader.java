/*
 * Tracks the base map's autoload folder and offers that folder's maps on the zoom buttons. Each
 * paintersChanged event runs onMapsChanged, which picks baseMap or a fallback folder and
 * subscribes to location and scale events only while one of them exists. Each of those events runs
 * refresh, which drops both button hooks and searches the folder again. Pressing a hooked button
 * shows a preview tooltip of the offered map, and a following step displays that map at a scale
 * chosen from its own levels. While only the fallback folder is known, the outlines of all its
 * maps are also drawn on the map.
 */
package app.landmarks;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Offers the maps of the base map's folder on the zoom buttons, when they cover the map center
 * at a more detailed or a less detailed scale than the current one.
 */
public class  ZoomButtonMapLoader implements ZoomButtonListener, EventListener
{
	/**
	 * Registry factor, 1.2 by default, by which an offered map's scale must exceed or undercut the
	 * current scale.
	 */
	private static final double ZOOM_THRESHOLD = AppEnvironment.registry.getFloat( "maps.features.offlinemaps.zoom_buttons_autoload_threshold", 1.2f );
	
/* state */
	private final Object lock = this;
	/**
	 * Draws the outline shapes of fallback maps in drawMaps.
	 */
	private final PolygonOverlayPainter tileCache = new PolygonOverlayPainter( );
	
	/**
	 * Map offered on the zoom-in button, or null; cleared on every refresh.
	 */
	private OfflineMapItem upMap = null;
	/**
	 * Map offered on the zoom-out button, or null; cleared on every refresh.
	 */
	private OfflineMapItem downMap = null;
	private MapItemPresenter baseMap = null;
	/**
	 * Folder of a base map that was removed from the layers; set only while no base map is found.
	 */
	private OnboardMapFolder fallbackMap = null;
	/**
	 * Whether the location and scale listeners are registered, so updateListeners adds or removes
	 * them once per change.
	 */
	private boolean listening = false;
	/**
	 * Whether the drawOnMapInfos listener is registered; kept in step with fallbackMap.
	 */
	private boolean fallbackListening = false;
	/**
	 * Tooltip currently shown for a pressed button, or null.
	 */
	private MapPreviewTooltip overlayTask = null;
	private final MapScreenController mapContext;
	private final MapCanvasView mapState;
	private final MapEvents eventBus;
	private final TooltipOverlay overlay;
	private final ZoomController buttons;

    
    public ZoomButtonMapLoader( MapScreenController mapContext )
    {
		this.mapContext = mapContext;
		this.mapState = mapContext.getMapNavigation( );
        this.eventBus = mapState.getListeners( );
		this.overlay = mapContext.getMapLayers( );
        this.buttons = mapContext.getOverlayState( );
        
        eventBus.paintersChanged.addListener( this );
    }
    
    @Override
    public int  getPriority( )
    {
    	return 51;
    }
    
    
    private  void  refresh( GeoPoint location )
    {
        // Button listeners are removed and both offers are cleared first, so a refresh does not
        // leave a button hooked for a map it no longer offers.
        unhook( );
        if( baseMap != null )
        {
            // A base map without an autoload folder offers nothing.
            OnboardMapFolder maps = baseMap.getAutoloadResult( );
            if( maps != null ) updateButtons( maps, location );
        }
        else
        if( fallbackMap != null )
        {
            updateButtons( fallbackMap, location );
        }
    }
    private void unhook( )
    {
        buttons.getZoomInButton( ).removeListener( this );
        buttons.getZoomOutButton( ).removeListener( this );
        downMap = null;
        upMap = null;
    }
    
    private void updateButtons( OnboardMapFolder maps, GeoPoint location )
    {
        double scale = mapState.getScale( );
        // Both directions are searched only while tiles are pending; otherwise only a zoom-in map
        // is looked for, and downMap stays null.
        boolean notYetLoaded = mapState.hasPendingTiles( );
        
        // The folder lock is held because getMapList returns the live list.
        synchronized( maps.getLock( ) )
        {
            if( notYetLoaded )
            {
                findUpMap( maps.getMapList( ), scale, location );
                findDownMap( maps.getMapList( ), scale, location );
            }
            else
            {
                findUpMap( maps.getMapList( ), scale, location );
            }
        }
    }
    private void findUpMap( ArrayList<OfflineMapItem> mapsList, double scale, final GeoPoint loc )
    {
        // Searched in folder order, which setMaps sorts with SortOrder.SIZE_COMPARATOR. The first
        // map that is not already shown, covers loc and has a maximum scale above ZOOM_THRESHOLD
        // times the current scale is taken.
        for( OfflineMapItem map : mapsList )
        {
            if( mapState.containsMap( map ) ) continue;
            if( map.isTileValid( loc ) )
            {
                MapScales scales = map.getScales( );
                int maxIndex = scales.getMaxIndex( );
                double maxScale = scales.getScale( maxIndex );
                // With scale 1000 and the default threshold, the map's most detailed scale must be
                // above 1200.
                if( maxScale > ZOOM_THRESHOLD * scale )
                {
                    upMap = map;
                    buttons.getZoomInButton( ).addListener( this );
                    break;
                }
            }
        }
    }
    private void findDownMap( ArrayList<OfflineMapItem> mapsList, double scale, final GeoPoint loc )
    {
        // Searched from the end of the folder list, so the last matching map in sort order is
        // taken.
        for( int i = mapsList.size( ) - 1; i >= 0; i-- )
        {
            OfflineMapItem map = mapsList.get( i );
            if( mapState.containsMap( map ) ) continue;
                        
            if( map.isTileValid( loc ) )
            {
                MapScales scales = map.getScales( );
                double minScale = scales.getScale( 0 );
                // With scale 1000 and the default threshold, the map's least detailed scale must
                // be below about 833.3.
                if( minScale < scale / ZOOM_THRESHOLD )
                {
                    downMap = map;
                    buttons.getZoomOutButton( ).addListener( this );
                    break;
                }
            }
        }
    }
    
    
    private void setOverlay( OfflineMapItem map )
    {
        if( map != null )
        {
        	// A new tooltip is built for every press; a null map shows nothing.
        	overlayTask = new MapPreviewTooltip( mapState.getContext( ), map );
            overlay.addTooltip( overlayTask );
        }
    }
    private void clearOverlay( )
    {
        if( overlayTask != null )
        {
            overlay.removeTooltip( overlayTask );
            overlayTask = (MapPreviewTooltip)Releaser.finishQuietly( overlayTask );
        }
    }
    
    
    @Override
    public void onPressed( ZoomButton button )
    {
        clearOverlay( );
        // The tooltip shows the map that the pressed button would load, if any.
        if( button == buttons.getZoomInButton( ) )
            setOverlay( upMap );
        else
        if( button == buttons.getZoomOutButton( ) )
            setOverlay( downMap );
    }
    
    @Override
    public void onStep( ZoomButton button, boolean step )
    {
        try
        {
            clearOverlay( );
            // A release without a step only removes the tooltip.
            if( step )
            {
                double scale = mapState.getScale( );
                
                if( button == buttons.getZoomInButton( ) )
                {
                    OfflineMapItem map = upMap;
                    if( map != null )
                    {
                        MapScales scales = map.getScales( );
                        // Example: with levels 500, 1000 and 2000 at scale 1200, if indexOfScale
                        // gives 1, then 1000 is below 1200 and the map opens at 2000.
                        int centerIndex = scales.indexOfScale( scale );
                        double centerScale = scales.getScale( centerIndex );
                        // next more detailed scale of that map, if the nearest one is not already above
                        double zoomInScale = centerScale < scale && centerIndex < scales.getMaxIndex( )
                            ? scales.getScale( centerIndex + 1 ) : centerScale;
                        
                        map.display( mapContext.getActivity( ), null, zoomInScale, 0 );
                    }
                }
                else
                if( button == buttons.getZoomOutButton( ) )
                {
                    OfflineMapItem map = downMap;
                    if( map != null )
                    {
                        MapScales scales = map.getScales( );
                        // Mirror of zoom in: with the same levels at scale 800, an index of 1
                        // gives 1000, which is above 800, so the map opens at 500.
                        int centerIndex = scales.indexOfScale( scale );
                        double centerScale = scales.getScale( centerIndex );
                        // next less detailed scale of that map, if the nearest one is not already below
                        double zoomOutScale = centerScale > scale && centerIndex > 0
                            ? scales.getScale( centerIndex - 1 ) : centerScale;
                        
                        map.display( mapContext.getActivity( ), null, zoomOutScale, 0 );
                    }
                }
            }
        }
        catch(Throwable error)
        {
            // Errors are logged silently, and the button handler returns normally.
            AppLog.logSilentException( this, error, "onButtonReleased_UIT" );
        }
    }

    
    private void  onMapsChanged( ArrayList<TileLayerSettings> tiles )
    {
        // A found base map replaces any fallback folder.
        MapItemPresenter newBase = OnboardMapFolder.findBaseMap( tiles );
        if( newBase != null )
        {
            fallbackMap = null;
            baseMap = newBase;
        }
        else
        if( baseMap != null && !mapState.hasPendingTiles( ) )
        {
            // the base map was removed: keep offering the maps of its folder
            fallbackMap = baseMap.getAutoloadResult( );
            baseMap = null;
        }
        else
        {
            // With no base map, and either no previous base map or tiles still pending, nothing is
            // offered.
            fallbackMap = null;
            baseMap = null;
        }
        
        // refresh also runs when both baseMap and fallbackMap are null, which then only drops the
        // button hooks.
        updateListeners( );
        updateFallbackListener( );
        refresh( mapState.getCenter( ) );
    }
    private void  updateListeners( )
    {
        if( baseMap != null || fallbackMap != null )
        {
            if( !listening )
            {
                listening = true;
                eventBus.locationChanged.addListener( this, 50 );
                eventBus.scaleValueChanged.addListener( this, 50 );
            }
        }
        else
        {
            if( listening )
            {
                listening = false;
                eventBus.locationChanged.removeListener( this );
                eventBus.scaleValueChanged.removeListener( this );
            }
        }
    }
    private void  updateFallbackListener( )
    {
        if( fallbackMap != null )
        {
            if( !fallbackListening )
            {
                fallbackListening = true;
                eventBus.drawOnMapInfos.addListener( this, 50 );
            }
        }
        else
        {
            if( fallbackListening )
            {
                fallbackListening = false;
                eventBus.drawOnMapInfos.removeListener( this );
            }
        }
    }
    
    private void  drawMaps( MapProjection xform, Canvas ctx )
    {
        OnboardMapFolder maps = fallbackMap;
        // Reads fallbackMap once and holds that folder's lock while iterating its live map list.
        if( maps != null ) synchronized( maps.getLock( ) )
        {
            for( MapSource m : maps.getMapsIterable( ) )
            {
                tileCache.drawPolygons( ctx, xform, m.getHistory( ) );
            }
        }
    }
    
	@Override
	public  void  onEvent( EventSource2 src, EventArgs args )
	{
		if( src == eventBus.locationChanged )
		{
			synchronized( lock )
			{
				// The location comes from the event: its AltitudePoint-typed argument, cast to
				// GeoPoint.
				refresh( (GeoPoint) args.getArgOfType( AltitudePoint.class ) );
			}
		}
		else
		if( src == eventBus.scaleValueChanged )
		{
			synchronized( lock )
			{
				// A scale change carries no location, so a copy of the current center is used.
				refresh( mapState.getCenterCopy( ) );
			}
		}
		else
		if( src == eventBus.drawOnMapInfos )
		{
			// Drawing runs without this object's lock; it locks only the folder.
			drawMaps( (MapProjection) args.getArg( ), (Canvas) args.getArg2( ) );
		}
		else
		if( src == eventBus.paintersChanged )
		{
			ArrayList<TileLayerSettings> tiles = (ArrayList<TileLayerSettings>) args.getArg( );
			synchronized( lock )
			{
				// onMapsChanged runs under lock, as do the location and scale handlers, while the
				// button callbacks do not take it.
				onMapsChanged( tiles );
			}
		}
	}
}
