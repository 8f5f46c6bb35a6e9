/*
 * Builds the onboard-maps module. The constructor looks up the maps menu module by id 1 and
 * creates the scanner and the task controller that the getters expose. initialize optionally
 * starts the zoom-button loader and the coverage switcher. The add methods show maps through the
 * maps submenu and then hand them the scanner, so that their folder can be scanned.
 */
package app.landmarks;

import android.os.Build;

import java.util.ArrayList;

/**
 * Module managing the onboard (offline) map files.
 */
public class  OnboardMapProvider implements BasicModule
{
	private final MapsMenuModule mapStore;
	private final OnboardMenuEvents providerRegistry;
	
	private final OnboardMapScanner localMapIndex;
	private final MapsController pendingTasks;
    private final CoreBuilder context;
	
	
    public OnboardMapProvider( final CoreBuilder context )
    {
    	this.providerRegistry = new OnboardMenuEvents( );
    	
    	ModuleManager sessionState = context.getNavigator( );
    	// The module registered under id 1 is cast to MapsMenuModule; any other module type there
    	// makes this cast throw a ClassCastException.
    	this.mapStore = (MapsMenuModule) sessionState.getModuleById( 1 );
    	
    	this.context = context;
    	this.localMapIndex = new OnboardMapScanner( mapStore, this );
    	this.pendingTasks = new MapsController( context, this );
    }
    
    public static ModuleDescriptor describe( CoreBuilder context ) {
		return new OnboardProviderFactory( context, 24, StringIds.maps_onboard_provider_title, context ).setInfo( MapsMenuModule.MENU_ITEM );
	}
    
	
	@Override
	public void  initialize( ValueStore config, boolean isMini )
	{
		// Both helpers default to on. They register themselves as listeners in their constructors,
		// so no reference is kept here.
		if( AppEnvironment.registry.getBoolean( "maps.features.offlinemaps.zoom_buttons_autoload", true ) )
		{
			new ZoomButtonMapLoader( context.getViewport() );
		}
		
		if( AppEnvironment.registry.getBoolean( "maps.features.offlinemaps.coverage_autoload", true ) )
		{
			new CoverageMapSwitcher( context.getUiContext(), context.getViewport() );
		}
	}
	
	
	public void  addMap( MapItemPresenter map, Coordinate targetLocation, double scale, int flags )
	{
		mapStore.getSubmenu().showMapWithScale( map, targetLocation, scale, flags );
        
		// Files longer than Integer.MAX_VALUE get a warning dialog only on SDKs before Honeycomb;
		// the map is still shown.
		if( AndroidSdk.isBefore( Build.VERSION_CODES.HONEYCOMB ) && map.getMapItem( ).getFile( ).length( ) > Integer.MAX_VALUE )
		{
			Dialogs.showWarningDialogText( context.getUiContext( )
				, StringIds.maps_offline_confirm_oversized_title
				, ResourceStrings.getString( StringIds.maps_offline_confirm_oversized_desc )
			);
		}
		
        
        // The map gets the scanner as its after-action. addMapWithProgress and addMaps instead
        // call autoload with a progress state.
        map.scheduleAfterActions( localMapIndex );
	}
    
    public void  addMapWithProgress( MapItemPresenter map, Coordinate mapPos, double mapScale, int mapFlags, ValueStore state )
    {
        mapStore.getSubmenu().applyMapDisplay( map, mapPos, mapScale, mapFlags );
        
        map.autoload( localMapIndex, state );
    }
    
    public void  addMaps( ArrayList<MapItemPresenter> maps, Coordinate targetLocation, double scale, int flags, ValueStore state )
    {
        mapStore.getSubmenu().applyMapsDisplay( maps, targetLocation, scale, flags );
        
        for( MapItemPresenter map : maps )
        {
        	map.autoload( localMapIndex, state );
        }
    }
    
	
	public void  showDialog( ContextDispatcher uiContext ) throws CoreException
	{
		context.getAppListener().onPageLoaded( uiContext );
	}
	
	
	public MapsMenuModule  getMapStore( ) {
		return mapStore;
	}
	
	public MapsController  getPendingTasks( ) {
		return pendingTasks;
	}
    
    
    public OnboardMenuEvents getProviderRegistry( ) {
    	return providerRegistry;
    }
    
	public OnboardMapScanner  getLocalMapIndex( ) {
		return localMapIndex;
	}
	
	
	public FileEntry  getMapsRoot( )
	{
		return new FileEntry( AppEnvironment.paths.getSubPath( "maps", true ) );
	}
	
	public FileEntry  getOnboardRoot( )
	{
		// The import folder lies under maps/ with a localized folder name, so this path depends on
		// the current resource strings; a new FileEntry is built on each call.
		return new FileEntry( AppEnvironment.paths.getSubPath( "maps/" + ResourceStrings.getString( StringIds.maps_onboard_import_folder_name ), true ) );
	}
}
