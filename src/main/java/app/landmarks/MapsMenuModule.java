/*
 * Wires together the map submenu, display controller, details explorer and display settings for
 * one core. The constructor builds these helpers and two listeners that register themselves.
 * initialize loads the display settings and subscribes to messenger events. A workspace event then
 * attaches the explorer state and the before-save hook, which later writes the settings back. The
 * show setters update MapDisplaySettings and then create, update or release the scale bar. The
 * panel methods open the maps browser and the opacity, color and erase panels on the viewport.
 */
package app.landmarks;

/**
 * 地图子菜单页面
 */
public class MapsMenuModule implements BasicModule, EventListener
{
	// 全局引用
	private final CoreBuilder core;
	// 事件管理器
	private final Messenger messenger;
	// 地图事件
	private final SideViewLayerEvents mapEvents = new SideViewLayerEvents();
	// 详情事件
	private final DetailsEventHolder detailsEvents = new DetailsEventHolder();
	// 显示设置
	private final MapDisplaySettings displaySettings = new MapDisplaySettings();

	private final MapsSubmenu submenu;

	private final SettingsEvents settingsEvents;

	private final ExplorerLauncher explorerLauncher;
	
	private final MapDisplayController displayController;

	// 地图名称和比例尺控件
	private ScaleBar scaleBar = null;
	private final MapScreenController mapScreen;

	private final SettingsSync settingsSync;

	/**
	 * Order 20 is also returned by MapsSubmenu.getPriority, so the menu entry and the module info
	 * sort the same way.
	 */
	public static final SimpleModuleInfo MENU_ITEM = new SimpleModuleInfo(StringResourceIds.maps_submenu_title, 20, ResourceHelper.getDrawable(DrawableRes.app_action_map_24));

	public static ModuleDescriptor createDescriptor( CoreBuilder core )
	{
		// core serves both as the module context and as the core passed to each created
		// module.
		return new MapsSubmenuFactory(core, 1, StringResourceIds.maps_submenu_title, core).setInfo(MENU_ITEM);
	}


	/**
	 * Constructor
	 * @param context context
	 */
	public MapsMenuModule( CoreBuilder context )
	{
		// init contexts
		this.core = context;
		this.messenger = context.getMessenger();
		this.mapScreen = context.getViewport();
		this.settingsSync = this.core.getSettings();
		// The settings events come from the same SettingsSync whose PrefStore is later loaded and
		// saved.
		this.settingsEvents = this.settingsSync.getEvents();
		
		// create controller
		this.explorerLauncher = new ExplorerLauncher( this.core, this, detailsEvents );
		
		// create display controller and submenu
		this.displayController = new MapDisplayController( this, mapScreen.getMapNavigation() );
		this.submenu = new MapsSubmenu( mapScreen, this );
		
		// create and register map metadata listener
		@SuppressWarnings("unused")
		MapMetadataListener listener = new MapMetadataListener( detailsEvents );
		
		// create and register workspace state listener
		@SuppressWarnings("unused")
		WorkspaceMapsListener wsListener = new WorkspaceMapsListener( mapScreen.getMapNavigation(), context.getPagesController().getEvents() );
	}

	@Override
    public void initialize( ValueStore ws, boolean reload )
	{
		// load states
		displaySettings.load( settingsSync.getPrefStore() );
		
		// 注册事件
		messenger.events.addListener( this, 50 );
		// Both listeners use priority 50, and onEvent tells the two sources apart.
		messenger.displayChanged.addListener( this, 50 );
	}

	/**
	 * 注册设置保存事件
	 * @param ws
	 */
	private void attachRegistry(ValueStore ws)
	{
		// Both the explorer state and the save hook are attached only after a messenger event has
		// delivered the workspace store.
		explorerLauncher.addToGroup( settingsSync.getPrefStore(), ws );
		
		this.settingsEvents.beforeSettingsSavedEvent.addListener( this );
	}

	/**
	 * 保存设置
	 */
	private void saveSettings( PrefStore ps )
	{
		explorerLauncher.addToGroupWithoutState( ps );
		// The explorer state is written before the display flags, into the same PrefStore.
		displaySettings.save( ps );
	}


	public SideViewLayerEvents getMapEvents()
	{
		return mapEvents;
	}


	public void launchExplorer( UiContext ui, Object initialTarget )
	{
		explorerLauncher.onPlaceRestored( ui, new BasicDetailsItem( initialTarget ) );
	}


	public void showPlace( Explorer explorer, Object target )
	{
		explorer.showPlace( new BasicDetailsItem( target, explorer.getCurrentBox() ) );
	}


	public DetailsEventHolder getDisplayedMaps()
	{
		return detailsEvents;
	}


	public MapDisplaySettings getSettings()
	{
		return displaySettings;
	}


	public ExplorerLauncher getController()
	{
		return explorerLauncher;
	}


	public MapsSubmenu getMainMenu()
	{
		return submenu;
	}


	public MapDisplayController getSubmenu()
	{
		return displayController;
	}


	public TileLayerSettings findLayer( MapCanvasView mapsPanel )
	{
		// The layer is resolved through the requestDefaultPainter event with the panel as its
		// argument. The result is whatever a listener of mapEvents supplies, cast to
		// TileLayerSettings.
		return (TileLayerSettings)EventDispatcher.fireForResult( mapEvents.requestDefaultPainter, mapsPanel  );
	}


	public MapSource getMapsProvider()
	{
		return (MapSource)EventDispatcher.fireForResult( mapEvents.requestDefaultMap  );
	}


	public void setShowName( boolean value )
	{
		displaySettings.setShowName( value );
		updateDisplay();
	}


	public void setShowScaleValue( boolean value )
	{
		displaySettings.setShowScaleValue( value );
		updateDisplay();
	}


	public void setShowScaleBar( boolean value )
	{
		displaySettings.setShowScaleBar( value );
		updateDisplay();
	}


	/**
	 * 更新地图名称和比例尺显示
	 */
	private void updateDisplay()
	{
		// The bar exists only while at least one option is on. The first time it is built and
		// registered. Later it is updated and the map screen is reset to redraw it. When all three
		// options are off, it is closed and the field takes Releaser.closeQuietly's result.
		if( displaySettings.isShowName() || displaySettings.isShowScaleValue() || displaySettings.isShowScaleBar() )
		{
			if( scaleBar == null )
			{
				scaleBar = new ScaleBar( core.getActivity().getContext(), mapScreen );
				scaleBar.setCombineLabels( displaySettings.isShowName() );
				scaleBar.setShowScaleRatio( displaySettings.isShowScaleValue() );
				scaleBar.setShowDistance( displaySettings.isShowScaleBar() );
	
				scaleBar.register();
			}
			else
			{
				scaleBar.setCombineLabels( displaySettings.isShowName() );
				scaleBar.setShowScaleRatio( displaySettings.isShowScaleValue() );
				scaleBar.setShowDistance( displaySettings.isShowScaleBar() );
				mapScreen.reset();
			}
		}
		else if( scaleBar != null )
			scaleBar = Releaser.closeQuietly( scaleBar );
	}


	/*
	 * 打开已显示地图列表, 不存在时创建
	 */
	public void showMapsBrowser()
	{
		// An open browser panel is reused. A new one is first announced through
		// sideViewLayersListCreated so listeners receive it before it opens.
		DisplayedMapsMenu dialog = (DisplayedMapsMenu)mapScreen.findPanel( DisplayedMapsMenu.class );
		if( dialog != null )
			dialog.onOpen();
		else
		{
			dialog = new DisplayedMapsMenu( core.getViewport(), this );
			EventDispatcher.fireEvent( mapEvents.sideViewLayersListCreated, dialog );
			dialog.onOpen();
		}
	}


	/*
	 * 显示地图操作侧边页面
	 */
	public void showOpacityMenu( TileLayerSettings instance, boolean resetRequired )
	{
		// With resetRequired set, the browser opens first and the opacity panel opens after it.
		if( resetRequired )
			showMapsBrowser();

		new OpacityMenu( core.getViewport(), instance ).onOpen();
	}


	public void showColorDialog( TileLayerSettings instance )
	{
		new MapColorDialog( core.getViewport(), instance ).onOpen();
	}


	public void showEraseDialog( TileLayerSettings instance )
	{
		new EraseColorDialog( core, instance ).onOpen();
	}



	@Override
    public void onEvent( EventSource2 event, EventArgs args )
	{
		// The settings event carries the PrefStore to write into. The messenger event carries the
		// workspace ValueStore. A display change only refreshes the scale bar.
		if( event == settingsEvents.beforeSettingsSavedEvent )
		{
			saveSettings( args.getAs( PrefStore.class ) );
		}
		else
		if( event == messenger.events )
		{
			ValueStore ws = (ValueStore)args.get();
			
			ws.lookup( ResourceStrings.getString( StringResourceIds.maps_submenu_title ) );
			
			attachRegistry( ws );
		}
		else
		if( event == messenger.displayChanged )
		{
			updateDisplay();
		}
	}

}
