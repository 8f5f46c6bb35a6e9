/*
 * Builds the landmarks entry in the map's main menu, with a landmarks submenu (browse, create, and
 * optionally displayed landmarks), an options submenu with a labels check item and a display
 * submenu with a target-information check item. Check states and the optional item are refreshed
 * from the LandmarksPlugin each time the entry registers. Taps call back into the plugin's
 * selector, creator, side view and waypoints. Activation opens the side view when it is available.
 */
package app.landmarks;

public class LandmarksSubmenu extends MenuItem2
{
	private final MapScreenController mapContext;
	private final LandmarksPlugin landmarkState;
	private final IconMenuItem createItem, browseItem;
	private final CheckMenuItem labelsItem, targetInfoItem;
	/**
	 * Present only while the plugin can show its side view, and added to or removed from
	 * landmarksMenu in updateItems.
	 */
	private MenuItem3 displayedLandmarksItem = null;
	private final SubMenuItem landmarksMenu, displayMenu, optionsMenu;
	private boolean checkedState = false;
	
    public LandmarksSubmenu(final MapScreenController mapContext, final LandmarksPlugin state)
    {
    	super(mapContext.getPositionController(), DrawableIds.landmarks_mainmenu_icon_48);
    	
    	this.landmarkState = state;
    	this.mapContext = mapContext;
    	this.browseItem = new IconMenuItem(StringIds.landmarks_submenu_browse, DrawableIds.app_action_landmarks_browse_24);
    	this.createItem = new IconMenuItem(StringIds.landmarks_submenu_create, DrawableIds.app_action_landmarks_create_24);
    	this.labelsItem = new CheckMenuItem(StringIds.landmarks_submenu_display_labels);
    	this.targetInfoItem = new CheckMenuItem(StringIds.landmarks_submenu_display_target_information);
    	
    	// Order 1 places the optional displayed-landmarks item between browse (0) and create (50).
    	this.landmarksMenu = new SubMenuItem(StringIds.landmarks_submenu_title).withHelpKey(HelpUrls.getLandmarksHelpUri())
    		.addItem(this.browseItem, 0)
    		.addItem(this.createItem, 50)
    	;
    	
    	this.optionsMenu = new SubMenuItem(StringIds.core_submenu_title_options)
    		.addItem(this.labelsItem, 0)
    		.expand()
    	;
    	this.displayMenu = new SubMenuItem(StringIds.core_submenu_title_display)
    		.addItem(this.targetInfoItem, 0)
    		.expand()
    	;
    	
    	this.addChild(this.landmarksMenu, 0);
    	this.addChild(this.optionsMenu, 50);
    	this.addChild(this.displayMenu, 100);
    }
    
    
	@Override
	public int getPriority()
	{
		return LandmarksPlugin.SUBMENU_ITEM.getOrder();
	}
	
	
	/**
	 * Copies check and enabled state from the plugin so the menu reflects changes made elsewhere.
	 * Target information is enabled only when the side view has a target.
	 */
	private void updateItems()
	{
		this.targetInfoItem.setChecked(landmarkState.getSideView().isEnabled());
		this.targetInfoItem.setEnabled(landmarkState.getSideView().hasTarget());
		this.labelsItem.setChecked(landmarkState.getWaypoints().isShowLabels());
		if (landmarkState.canDisplaySideView())
		{
			if (this.displayedLandmarksItem == null)
			{
				this.displayedLandmarksItem = new IconMenuItem(StringIds.landmarks_submenu_displayed_landmarks, DrawableIds.app_action_list_24);
				this.landmarksMenu.addItem(this.displayedLandmarksItem, 1);
			}
		}
		else if (this.displayedLandmarksItem != null)
		{
			this.landmarksMenu.removeItem(this.displayedLandmarksItem);
			this.displayedLandmarksItem = null;
		}
	}
	
	public SubMenuItem getLandmarksMenu()
	{
		return this.landmarksMenu;
	}
	
	public void setChecked(final boolean context)
	{
		this.checkedState = context;
	}
	
	@Override
	public int getStyle() {
		if (this.checkedState)
			return 1;
		else
			return 0;
	}
	
	@Override
	public boolean isExpandable()
	{
		// Returns the registry flag, which defaults to false.
		return disableLongPress;
	}
	
    @Override
    public boolean setActive(final boolean active) {
		// Activation opens the side view only when the displayed-landmarks item exists, collapsing
		// the menu first. Deactivation syncs the selector. Either way the result is true.
		if (active)
		{
			final MenuItem3 landmarksTarget = this.displayedLandmarksItem;
	    	if (landmarksTarget != null)
	    	{
				this.menu.collapse();
				this.landmarkState.displaySideView();
			}
	    }
		else
		{
			landmarkState.getSelector().onExplorerLifecycleSync();
		}
		return true;
	}
	
	@Override
	public void register()
	{
		// Refreshes before the parent registers so the items are current when the menu shows.
		this.updateItems();
		super.register();
	}
	
    @Override
	public void onTapDown(final IconMenuItem context)
    {
    	if (context.getId() == StringIds.landmarks_submenu_browse)
    	{
    		this.landmarkState.getSelector().onExplorerLifecycleSync();
    	}
    	else if (context.getId() == StringIds.landmarks_submenu_create)
    	{
    		this.landmarkState.openCreator(this.menu.getContext());
    	}
    	else if (context.getId() == StringIds.landmarks_submenu_displayed_landmarks)
    	{
    		this.landmarkState.displaySideView();
    	}
    }
    
    @Override
	public void onTapUp(final CheckMenuItem context)
    {
    	if (context.getId() == StringIds.landmarks_submenu_display_target_information)
    	{
    		this.landmarkState.getSideView().setEnabled(context.isChecked());
    	}
    	else if (context.getId() == StringIds.landmarks_submenu_display_labels)
    	{
			// Changing the labels flag needs a repaint, so the map canvas is invalidated. The
			// side-view toggle does not repaint here.
			this.landmarkState.getWaypoints().setShowLabels(context.isChecked());
			this.mapContext.getMapNavigation().invalidateCanvas();
    	}
    }
    
    private static final boolean disableLongPress = AppEnvironment.registry.getBoolean("landmarks.submenu.disable_long_press", false);

	private boolean suspended = false;

	/**
	 * While a landmark is being edited the entry is suspended: it reports itself locked, so the
	 * menu panel does not open it.
	 */
	public void setSuspended(final boolean suspended)
	{
		this.suspended = suspended;
	}

	@Override
	public boolean isLocked()
	{
		return this.suspended;
	}
	
}
