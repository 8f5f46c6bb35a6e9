/*
 * Adds the area downloader entry to the maps menu and shows it only while a download controller
 * exists or the map view holds an online layer. A click creates a controller on first use and
 * starts it, reusing the same controller until reset clears it. The menu's
 * before-submenu-displayed event drives the visibility and icon updates.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

public class AreaDownloaderFeature implements ClickListener,BasicModule,EventListener
	{
	/**
	 * Configured cap on tiles queued per area, 100000 by default and never above 1000000;
	 * AreaDownloadTask stops queueing at this count.
	 */
	public static final int maxQueueSize = Math.min(AppEnvironment.registry.getInt("maps.features.areadownloader.max_queue_size",100000),1000000);
	
	/**
	 * Shared state handed to every controller this feature creates.
	 */
	private final AreaDownloaderState taskQueue = new AreaDownloaderState();
	
	private final IconMenuItem menuItem;
	private final MenuEvents2 eventBus;
	private final MapScreenController mapModel;
	private final UiContext host;
	private final CoreBuilder context;
	private final MapsMenuModule mapsService;
	
	private final OnlineMapsManager downloadLimits;
	
	private AreaDownloaderController activeTask = null;
	
	/**
	 * Last seen enabled state of the app listener; the icon is rebuilt only when that state
	 * changes.
	 */
	private boolean limitsOk = true;
	
	public AreaDownloaderFeature(CoreBuilder context)
		{
		this.mapsService = context.getNavigator().getModuleByClass(MapsMenuModule.class);
		this.downloadLimits = context.getNavigator().getModuleByClass(OnlineMapsManager.class);
		
		this.context = context;
		this.host = context.getHost();
		this.mapModel = context.getViewport();
		
		this.menuItem = new IconMenuItem(StringResourceIds.maps_submenu_area_downloader,DrawableRes.app_action_maps_storearea_24).setClickListener(this).withVisible(false);
		this.mapsService.getMainMenu().getMapsMenu().addItem(this.menuItem,50);
		this.eventBus = this.mapsService.getMainMenu().getListener();
		this.eventBus.beforeSubmenuDisplayed.addListener(this);
		}
	
	public static ModuleDescriptor create(CoreBuilder context)
		{
		return new AreaDownloaderFeatureDescriptor(context,17,StringResourceIds.maps_submenu_area_downloader,context).setInfo(MapsMenuModule.MENU_ITEM);
		}
	
	@Override
	public void initialize(ValueStore prefs,boolean isFirstRun)
		{
		}

	public void reset()
		{
		this.activeTask = null;
		}
	
	/**
	 * Only when the environment's unique set holds the limitation key does this list the
	 * non-transparent online layers, each on its own line, in a dialog. Returns whether the dialog
	 * was shown.
	 */
	private boolean showLimitWarning(ArrayList tileLayers)
		{
		if(AppEnvironment.uniqueSet.contains("Core.GoogleMapsLimitations"))
			{
			String mapList = "";
			
			for(Iterator i=tileLayers.iterator();i.hasNext();)
				{
				TileLayerSettings layer = (TileLayerSettings)i.next();
				
				if(layer.getTileSource() instanceof OnlineMapItem)
					{
					OnlineMapItem map = (OnlineMapItem)layer.getTileSource();
					
					if(!map.isTransparent())
						mapList += map.getDisplayName()+"\n";
					}
				}
			
			if(mapList.length()>0)
				{
				Dialogs.showOkMessageDialog(this.host,ResourceStrings.getString(StringResourceIds.maps_submenu_area_downloader),ResourceStrings.getString(StringResourceIds.canvas_feature_disabled),mapList);
				return true;
				}
			}
		
		return false;
		}
	
	/**
	 * The first click creates the controller; later clicks call start again on the same one.
	 */
	private void startDownload()
		{
		try
			{
			if(this.activeTask==null)
				{
				this.showLimitWarning(this.mapModel.getMapNavigation().getTileList());
				
				this.context.getAppListener().onPageLoaded(this.host);
				
				this.activeTask = new AreaDownloaderController(this.context.getViewport(),this,this.taskQueue);
				}
			
			this.activeTask.start();
			}
		
		catch(CoreException e)
			{
			}
		}
	
	private void updateState(MapsSubmenu parent)
		{
		boolean isVisible = this.activeTask!=null;
		
		// With no active controller, the entry shows only if the current tile list contains an
		// online layer.
		if(!isVisible)
			isVisible = this.downloadLimits.containsOnlineLayer(this.mapModel.getMapNavigation().getTileList());
		
		if(this.limitsOk!=this.context.getAppListener().isEnabled())
			{
			// Flips the flag to match isEnabled; the disabled state shows the icon with the
			// limited overlay.
			this.limitsOk = !this.limitsOk ? true : false;
			
			if(this.limitsOk)
				this.menuItem.setIconRes(DrawableRes.app_action_maps_storearea_24);
			else
				this.menuItem.setIcon(DrawableFactory.createOverlay(DrawableRes.app_action_maps_storearea_24,DrawableRes.core_explorer_cell_limited_overlay_36));
			}
		
		this.menuItem.withVisible(isVisible);
		}
	
	@Override
	public void onClick_UIT(Object source,int data)
		{
		if(source==this.menuItem)
			this.startDownload();
		}
	
	@Override
	public void onEvent(EventSource2 source,EventArgs data)
		{
		if(source==this.eventBus.beforeSubmenuDisplayed)
		this.updateState(data.getAs(MapsSubmenu.class));
		}
	}
