/*
 * Replaces an outlined (dynamic) base map with another map from the same autoload folder once the
 * map center leaves the current map's coverage at the current scale. The constructor subscribes to
 * paintersChanged. Each such event recomputes currentMap through OnboardMapFolder.findBaseMap, and
 * updateListener keeps this object on locationChanged only while a base map exists. On a location
 * event checkCoverage tests tile validity at the center, and switchToBetterMap picks a replacement
 * while holding the folder lock. The replacement is posted as a ReplaceBaseMapTask to the UI
 * context, which calls back into replaceBaseMap.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.List;

public class CoverageMapSwitcher implements EventListener
{
    /**
     * Base map found in the last painter list, or null when findBaseMap found none; only
     * paintersChanged events set it.
     */
    private MapItemPresenter currentMap = null;
    /**
     * True while this object is registered on locationChanged, so updateListener adds or removes
     * the listener at most once per change of state.
     */
    private boolean switching = false;
	private final UiContext mapView;
	private final MapScreenController mapContext;
	private final MapCanvasView mapState;
	private final MapEvents eventBus;
    
    
    public CoverageMapSwitcher( UiContext mapView, MapScreenController mapContext )
    {
		this.mapView = mapView;
		this.mapContext = mapContext;
		this.mapState = mapContext.getMapNavigation();
        this.eventBus = mapState.getListeners( );
        
        eventBus.paintersChanged.addListener( this );
    }
    
    
    
    private  void  checkCoverage( )
    {
        // Copied into a local so that every check below works on the same presenter.
        MapItemPresenter base = currentMap;
        // Maps that are not dynamic are never checked or switched.
        if( base != null && base.getMapItem().isDynamic() )
        {
            OfflineMapItem map = base.getMapItem();
            GeoPoint loc = mapState.getCenterCopy( );
            double scale = mapState.getScale( );
            
            MapScales scales = map.getScales( );
            // The current scale is turned into this map's scale index, so the validity test asks
            // about the level actually in use.
            int sci = scales.indexOfScale( scale );
            if( !map.isTileValidAt( sci, loc ) )
            {
                // Without an autoload folder there is nothing to switch to, so only a debug line
                // is written.
                OnboardMapFolder mfld = base.getAutoloadResult( );
                if( mfld != null )
                {
                    AppLog.debugValue( this, "current onboard map '" + map.getDisplayName() + "' not covering anymore, searching for a better map..." );
                    
                    // Holding the folder lock keeps the map list unchanged while switchToBetterMap
                    // iterates it, since getMapsIterable hands out the live list.
                    synchronized( mfld.getLock( ) )
                    {
                        if( mfld.hasMaps() )
                        {
                            switchToBetterMap( mfld, map, loc, scale );
                        }
                        else
                        {
                            AppLog.debugValue( this, "current onboard map not covering anymore, but no alternatives..." );
                        }
                    }
                }
                else
                {
                    AppLog.debugValue( this, "current onboard map not covering anymore, but no alternatives..." );
                }
            }
        }
    }
    
    /**
     * @param mfld is {@link OnboardMapFolder} <i>{locked}</i>
     */
    private void switchToBetterMap( OnboardMapFolder mfld, OfflineMapItem currentMap, GeoPoint loc, double scale )
    {
        OfflineMapItem betterMap = null;
        // Smallest scale difference found so far; starting at Double.MAX_VALUE makes the first
        // covering candidate win.
        double deltaScale = Double.MAX_VALUE;
        for( OfflineMapItem m : mfld.getMapsIterable( ) )
        {
            if( m == currentMap ) continue;
            
            MapScales scales = m.getScales( );
            // A negative index means the candidate has no usable level for this scale, and the
            // candidate is skipped.
            int sci = scales.getScaleIndexOrBound( scale );
            if( sci >= 0 && m.isTileValidAt( sci, loc ) )
            {
                // Example: at scale 1500, a candidate whose chosen level is 2000 gives 500 and one
                // at 1200 gives 300, so the second wins. Ties keep the earlier map in folder order
                // because the test is strict.
                double dltScale = Math.abs( scale - scales.getScale( sci ) );
                if( dltScale < deltaScale )
                {
                    deltaScale = dltScale;
                    betterMap = m;
                }
            }
        }
        if( betterMap != null )
        {
            AppLog.logValue( this, "current offline map '" + currentMap.getDisplayName() + "' not covering anymore, switching to '" + betterMap.getDisplayName() + "'" );
            // The replacement is posted to the UI context rather than done here, and it carries
            // the current scale so the new map opens at that scale.
            mapView.post( new ReplaceBaseMapTask( this, this, currentMap, betterMap, scale ) );
        }
        else
        {
            AppLog.debugValue( this, "current onboard map not covering anymore, but no better alternative found..." );
        }
    }
    /**
     * Shows newMap at the given scale. While tiles are still loading it uses flags 3 and then
     * removes the layer at index 1, but only if that layer's source is oldMap; otherwise it logs a
     * warning and leaves the layers as they are. Any throwable is logged silently, so this method
     * returns normally.
     */
    final void  replaceBaseMap( OfflineMapItem oldMap, OfflineMapItem newMap, double scale )
    {
        try
        {
            if( mapState.isAllTilesLoaded( ) )
            {
                newMap.display( mapContext.getActivity( ), null, scale, 0 );
            }
            else
            {
                newMap.display( mapContext.getActivity( ), null, scale, 3 );
                
                List<TileLayerSettings> tiles = mapState.getTileList( );
                TileLayerSettings tile = tiles.get( 1 );
                if( tile.getTileSource() == oldMap )
                {
                    mapState.removeTile( tile );
                }
                else
                {
                    AppLog.logSilentWarning( this, "_doReplaceBaseMap_UIT", "failed to remove older map: not found at right position!" );
                }
            }
        }
        catch(Throwable error)
        {
            AppLog.logSilentException( this, error, "_doReplaceBaseMap_UIT" );
        }
    }
    
    
    private void  updateListener( )
    {
        if( currentMap != null )
        {
            if( !switching )
            {
                switching = true;
                eventBus.locationChanged.addListener( this );
            }
        }
        else
        {
            if( switching )
            {
                switching = false;
                eventBus.locationChanged.removeListener( this );
            }
        }
    }
    
    
	@Override
	public void  onEvent( EventSource2 src, EventArgs args )
	{
		if( src == eventBus.locationChanged )
		{
		    checkCoverage( );
		}
		else
		if( src == eventBus.paintersChanged )
		{
			// The event argument is the new layer list; it decides whether a base map exists and
			// so whether location events are still needed.
			ArrayList<TileLayerSettings> lst = (ArrayList<TileLayerSettings>) args.getArg( );
			currentMap = OnboardMapFolder.findBaseMap( lst );
			updateListener( );
		}
    }
}
