/*
 * Main menu entry for orientation: a tap toggles the compass, and its submenus hold the compass
 * item plus check items for compass on map, rotation and status. refresh brings those items in
 * line with the compass provider and the controller, then redraws. setUnlocked swaps the entry
 * icon and adds or removes a separate unlock button. The icon level also serves as the unlock
 * state that isLocked checks.
 */
package app.landmarks;

public class OrientationMenu extends MenuItem2 implements ClickListener
{
    private final MapScreenController host;
    private final CanvasPitchController lockManager;
    private final OrientationController controller;
    private final OrientationProvider compass;
    private final ToggleMenuItem2 compassItem;
    private final CheckMenuItem rotateItem;
    private final CheckMenuItem mapItem;
    private final CheckMenuItem statusItem;
    private MenuButton unlockItem = null;
    /**
     * Read once from the registry and returned by isExpandable.
     */
    private static final boolean disableLongPress = AppEnvironment.registry.getBoolean(
            "orientation.submenu.disable_long_press", false);
    
    
    public OrientationMenu(MapScreenController host, OrientationController controller)
    {
        super(host.getPositionController(), DrawableRes.orientation_mainmenu_icon_48);
        
        this.host = host;
        this.lockManager = this.host.getMapNavigation().getMapState();
        this.controller = controller;
        this.compass = controller.getCompass();
        
        /* Create items */
        compassItem = new ToggleMenuItem2(StringResourceIds.orientation_submenu_compass, DrawableRes.app_action_compass_24);
        mapItem = new CheckMenuItem(StringResourceIds.orientation_submenu_compass_on_map);
        rotateItem = new CheckMenuItem(StringResourceIds.orientation_submenu_rotate);
        statusItem = new CheckMenuItem(StringResourceIds.orientation_submenu_status);
        
        /* Construct menu */
        addChild(new SubMenuItem(
                StringResourceIds.orientation_submenu_title)
            .addItem(compassItem, 0)
            .withHelpKey(HelpUrls.getOrientationHelpUri()), 0);
        
        // The compass group, options group and display group are added with orders 0, 50 and 100.
        addChild(new SubMenuItem(
                StringResourceIds.core_submenu_title_options)
            .addItem(rotateItem, 0)
            .addItem(mapItem, 1)
            .expand(), 50);
        
        addChild(new SubMenuItem(
                StringResourceIds.core_submenu_title_display)
            .addItem(statusItem, 0)
            .expand(), 100);
    }
    
    
    @Override
    public int getPriority()
    {
        // Priority comes from the order of the controller's shared menu item.
        return OrientationController.menuItem.getOrder();
    }
    

    /**
     * Updates all items and their properties
     * and redraws the menu.
     */
    public void refresh()
    {
        updateItems();
        requestRedraw();
    }
    
    
    private void updateItems()
    {
        /* Update compass item */
        boolean enabled = compass.isUpdating();
        // The compass toggle always stays enabled so the compass can be switched on. The three
        // check items are disabled while the compass is not updating, but their checked states
        // still follow the controller.
        compassItem.setEnabledAndToggled(true, enabled);
        
        /* Update map item */
        mapItem.setChecked(controller.isCompassOn());
        mapItem.setEnabled(enabled);
        
        /* Update rotation item */
        rotateItem.setChecked(controller.isRotationEnabled());
        rotateItem.setEnabled(enabled);
        
        /* Update status item */
        statusItem.setChecked(controller.isInfoShown());
        statusItem.setEnabled(enabled);
    }
    
    
    public void setUnlocked(boolean value)
    {
        if(value) {
            // Levels are compared first, so setLevel runs only when the icon actually changes. The
            // unlock button is added at most once, and on removal the field takes removeButton's
            // result.
            if(getLevel() != DrawableRes.orientation_mainmenu_icon_unlock_48) {
                setLevel(DrawableRes.orientation_mainmenu_icon_unlock_48);
            }
            if(unlockItem == null) {
                unlockItem = menu.addButton(DrawableRes.orientation_mainmenu_icon_unlock_48, this);
            }
        }
        else {
            if(getLevel() != DrawableRes.orientation_mainmenu_icon_48) {
                setLevel(DrawableRes.orientation_mainmenu_icon_48);
            }
            if(unlockItem != null) {
                unlockItem = menu.removeButton(unlockItem);
            }
        }
    }

    
    @Override
    public boolean isExpandable() 
    {
        return disableLongPress;
    }


    @Override
    public int getStyle()
    {
        return compass.isUpdating() ? 1 : 0;
    }


    @Override
    public boolean isLocked()
    {
        boolean locked;
        
        /* Handle unlock button */
        if(getLevel() == DrawableRes.orientation_mainmenu_icon_unlock_48) {
            // While the unlock icon is shown, the menu reports itself locked and, as a side effect
            // of this query, clears the active source on the pitch controller.
            lockManager.removeActiveSource();
            locked = true;
        }
        else {
            locked = super.isLocked();
        }
        
        return locked;
    }


    /**
     * Makes the same three-way choice as a long press on the compass item: stop the compass if it
     * is updating, start it if it is available, otherwise show the unavailable message. Always
     * returns true.
     */
    @Override
    public boolean setActive(boolean forceExpanding)
    {
        /* Toggle compass on default click */
        if(compass.isUpdating()) {
            compass.deactivate();
        }
        else if(compass.isAvailable()) {
            compass.activate(true);
        }
        else {
            controller.showUnavailableMessage(host.getContext());
        }

        return true;
    }
    
    
    @Override
    public void onTapDown(IconMenuItem item)
    {
        // Tapping the compass item opens the settings dialog instead of toggling the compass.
        if(item.getId() == StringResourceIds.orientation_submenu_compass) {
            controller.showDialog();
        }
    }
    
    
    @Override
    public void onTapUp(CheckMenuItem item)
    {
        // Check items are matched by their string resource id.
        if(item.getId() == StringResourceIds.orientation_submenu_compass_on_map) {
            controller.toggleCompassOn();
        }
        else if(item.getId() == StringResourceIds.orientation_submenu_rotate) {
            controller.toggleRotation();
        }
        else if(item.getId() == StringResourceIds.orientation_submenu_status) {
            controller.toggleInfo();
        }
    }

    
    @Override
    public void onLongPress(ToggleMenuItem2 item)
    {
        if(item.getId() == StringResourceIds.orientation_submenu_compass) {
            if(compass.isUpdating()) {
                compass.deactivate();
            }
            else if(compass.isAvailable()) {
                compass.activate(true);
            }
            else {
                controller.showUnavailableMessage(host.getContext());
            }
            // Refreshes only when the toggle's shown state no longer matches the provider, for
            // example after activate has started updates while the toggle still shows off.
            if(compassItem.isToggled() != compass.isUpdating()) {
                refresh();
            }
        }
    }


    @Override
    public void onClick_UIT(Object target, int action)
    {
        // Only the unlock button is handled; it clears the active source, as isLocked does.
        if(target == unlockItem) {
            lockManager.removeActiveSource();
        }
    }
}
