/*
 * Module that adds a print-map entry to the map screen's custom menu. It answers three requests
 * from the menu's event set: adding the item to the default list, offering it in the dialog of
 * available items, and building it for a matching id. The item's click runs PrintMapAction through
 * PrintMapClickCallback.
 */
package app.landmarks;

public class MapPrintFeature implements UnloadableModule, EventListener {
	final CoreBuilder core;
	/**
	 * One id is shared by the menu item and the dialog entry, so itemRequest can recognize it.
	 */
	private static final int exportFeatureId = StringUtils.packChars("EXP");	
	private final MapScreenController map;
	private final CustomMenuController mapFeatures;
	private final ItemRequests events;
	
	public static ModuleDescriptor createFeatureFactory(CoreBuilder core){
		return new PrintMapFeatureFactory(core,11,StringResourceIds.core_submenu_print_map,core);
	}
	
	public MapPrintFeature(CoreBuilder core){
		super();
		this.core=core;
		this.map=this.core.getViewport();
		mapFeatures = this.map.getViewport();
		events = mapFeatures.getEvents();
	}
	
	@Override
	public void initialize(ValueStore status, boolean isActive){
		events.defaultItemsRequest.addListener(this,100);
		events.availableItemsRequest.addListener(this);
		events.itemRequest.addListener(this);
	}
	
	@Override
	public void uninitialize(ValueStore status){
		events.defaultItemsRequest.removeListener(this);
		events.availableItemsRequest.removeListener(this);
		events.itemRequest.removeListener(this);
		// Called only after all three listeners are removed.
		mapFeatures.loadItems();
	}
		
	private MenuItemWrapper createMenuItem(MenuPanel menu){
		PrintMapClickCallback callback = new PrintMapClickCallback(this,this);
		return new MenuItemWrapper(new IconMenuItem(
			exportFeatureId,
			ResourceStrings.getString(StringResourceIds.core_submenu_print_map),
			DrawableRes.app_action_map_24
		).setClickListener(callback));
	}

	@Override
	public void onEvent(EventSource2 event, EventArgs args) {
		if(event==events.defaultItemsRequest){
			MenuPanel menu = (MenuPanel)args.getFirst();
			UserMenuItemList defaultItems = (UserMenuItemList)args.getSecond();
			// The default list receives a fresh item on each request.
			defaultItems.add(createMenuItem(menu));
		}
		else if(event==events.availableItemsRequest){
			ActionDialog builder = args.getAs(ActionDialog.class);
			builder.addItem(
				exportFeatureId,
				ResourceStrings.getString(StringResourceIds.core_submenu_print_map),
				DrawableRes.app_action_map_24
			);
		}
		else if(event==events.itemRequest){
			MenuPanel menu = (MenuPanel)args.getFirst();
			int id = args.getValueOf(Integer.class).intValue();
			// The result is set only for this id, leaving other ids to the features that own them.
			if(id==exportFeatureId) args.setResult(createMenuItem(menu));
		}
	}	
}
