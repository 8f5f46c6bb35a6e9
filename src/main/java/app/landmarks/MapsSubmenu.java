/*
 * The main-menu entry for maps. It builds groups for available and displayed maps, favourites,
 * options and display checkboxes, and passes taps on to MapsMenuModule. The three checkboxes
 * mirror MapDisplaySettings: they are refreshed on register and sent back to the module on tap-up,
 * which updates the scale bar. Activating the entry collapses the menu and opens the
 * displayed-maps browser. Deactivating it runs the explorer launcher's onReady.
 */
package app.landmarks;

public class MapsSubmenu extends MenuItem2
{
	/**
	 * Read once from the app registry when the class loads, defaulting to false, and returned by
	 * isExpandable.
	 */
	private static final boolean DISABLE_LONG_PRESS = AppEnvironment.registry.getBoolean("maps.submenu.disable_long_press", false);
	
	private final CheckMenuItem displayNameItem;

	private final CheckMenuItem scaleValueItem;

	private final CheckMenuItem scaleBarItem;

	private final SubMenuItem mapsMenu;

	private final SubMenuItem optionsMenu;

	private final SubMenuItem displayMenu;

	private final MapsMenuModule mapsModule;


	public MapsSubmenu( MapScreenController panel, MapsMenuModule module )
	{
		super( panel.getPositionController(), DrawableRes.maps_mainmenu_icon_48 );

		this.mapsModule = module;

		this.displayNameItem = new CheckMenuItem( StringResourceIds.maps_submenu_display_name );
		this.scaleValueItem = new CheckMenuItem( StringResourceIds.maps_submenu_display_scale_value );
		this.scaleBarItem = new CheckMenuItem( StringResourceIds.maps_submenu_display_scale_bar );
		
		// The item ids are the string resource ids that onTapDown compares against. The second
		// argument of addItem sets the order within the group.
		mapsMenu = new SubMenuItem( StringResourceIds.maps_submenu_title )
			.withHelpKey( HelpUrls.getMapsHelpUri() )
			
			// browse
			.addItem( new IconMenuItem( StringResourceIds.maps_submenu_available_maps, DrawableRes.app_action_maps_browse_24), 0)

			// layers
			.addItem( new IconMenuItem( StringResourceIds.maps_submenu_displayed_maps, DrawableRes.app_action_maps_layers_24), 1)
			;
		
		// Starts empty and is handed out through getOptionsMenu.
		optionsMenu = new SubMenuItem( StringResourceIds.core_submenu_title_options )
			.expand();

		displayMenu = new SubMenuItem( StringResourceIds.core_submenu_title_display ).addItem( displayNameItem, 0 )
			.addItem( scaleValueItem, 1 )
			.addItem( scaleBarItem, 2 )
			.expand();
		
		// favourite map sets: the header's button saves the maps shown as a set
		FavoritesManager favorites = new FavoritesManager( panel.getActivity(), panel.getMapNavigation() );
		// The header button saves the maps now shown as a favourite set, and the group's single
		// row shows the favourites list.
		SubMenuItem favoritesMenu = new SubMenuItem( StringResourceIds.maps_submenu_favorites_title )
			.withAnchorView( Services.getRegistry().newActionButtonRes( panel.getContext(), DrawableIds.app_action_bookmark_24, StringResourceIds.core_button_save_as_favorite, new FavoriteBookmarkListener( favorites, this, favorites ) ) )
			.addItem( new ViewMenuItem( favorites.list ), 0 );

		// Child order values 0, 25, 50 and 100 fix the order of the maps, favourites, options and display groups.
		addChild( mapsMenu, 0 );
		addChild( favoritesMenu, 25 );
		addChild( optionsMenu, 50 );
		addChild( displayMenu, 100 );
	}


	@Override
	public int getPriority()
	{
		// Uses the same order value as MapsMenuModule.MENU_ITEM, which is 20.
		return MapsMenuModule.MENU_ITEM.getOrder();
	}


	private void refreshItems()
	{
		// The checkbox states are pulled from the module's settings, so changes made elsewhere
		// show up the next time the menu registers.
		this.displayNameItem.setChecked( mapsModule.getSettings().isShowName() );
		this.scaleValueItem.setChecked( mapsModule.getSettings().isShowScaleValue() );
		this.scaleBarItem.setChecked( mapsModule.getSettings().isShowScaleBar() );
	}


	public SubMenuItem getMapsMenu()
	{
		return mapsMenu;
	}


	public SubMenuItem getOptionsMenu()
	{
		return optionsMenu;
	}
	
	@Override
	public boolean isExpandable()
	{
		return DISABLE_LONG_PRESS;
	}
	
	@Override
	public boolean setActive(boolean active)
	{
		if( active )
		{
			// close submenu
			menu.collapse();

			// open sub-menu
	      	mapsModule.showMapsBrowser();
		}
		else {
			// do 'normal click': pick the default action
			mapsModule.getController().onReady();
		}
      	// Both branches report the change as handled.
      	return true;
	}
	
	@Override
	public void register()
	{
		// The checkboxes are brought up to date before the base class registers the menu.
		refreshItems();
		super.register();
	}
	

	@Override
	public void onTapDown(IconMenuItem iconMenuItem)
	{
		// Browse runs the explorer launcher's onReady, the same default action used on
		// deactivation. Layers opens the displayed-maps browser.
		if(iconMenuItem.getId() == StringResourceIds.maps_submenu_available_maps)
      		mapsModule.getController().onReady();
		else
		if(iconMenuItem.getId() == StringResourceIds.maps_submenu_displayed_maps)
      		mapsModule.showMapsBrowser();
	}


	@Override
	public void onTapUp(CheckMenuItem item)
	{
		if( item.getId() == StringResourceIds.maps_submenu_display_name )
		{
      		// Each checkbox sends its checked state to the matching module setter, which saves it
      		// in MapDisplaySettings and updates the scale bar.
      		mapsModule.setShowName( item.isChecked() );
		}
		else
		if( item.getId() == StringResourceIds.maps_submenu_display_scale_value )
		{
      		mapsModule.setShowScaleValue( item.isChecked() );
		}
		else if( item.getId() == StringResourceIds.maps_submenu_display_scale_bar )
		{
      		mapsModule.setShowScaleBar( item.isChecked() );
		}
	}
}
