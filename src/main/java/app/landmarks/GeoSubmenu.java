/*
 * Geolocation entry of the map menu: an icon item with child submenus for the location toggle, the
 * rotate option and the display-information option, added at priorities 0, 50 and 100.
 * updateItems() copies service and manager state into the children, and enables rotate and display
 * only while the source runs; refresh() does this and then redraws. Taps on children write back to
 * the manager. setActive() and a long press on the location item switch the source on or off, or
 * show info when there are no sources.
 */
package app.landmarks;

import java.util.ArrayList;

public class GeoSubmenu extends MenuItem2 {
	
	/**
	 * Read once when the class loads, and returned unchanged by isExpandable().
	 */
	private static final boolean longPressDisabled = AppEnvironment.registry.getBoolean("geolocation.submenu.disable_long_press",false);
	private final ArrayList<MenuItemPriority> items = new ArrayList<>();
	private final GeolocationManager settings;
	private final LocationService locationService;
	private final ToggleMenuItem2 locationItem;
	private final CheckMenuItem rotateItem;
	private final CheckMenuItem displayItem;
	private final SubMenuItem mainSubmenu;
	private final SubMenuItem optionsSubmenu;
	private final SubMenuItem displaySubmenu;
	
	public GeoSubmenu(MapScreenController mapScreen, GeolocationManager settings) {
		super(mapScreen.getPositionController(), DrawableRes.geolocation_mainmenu_icon_48);
		this.settings = settings; 
		this.locationService = this.settings.getProvider();
		
		locationItem = new ToggleMenuItem2(StringResourceIds.geolocation_submenu_geolocation,DrawableRes.app_action_location_current_24);
		rotateItem = new CheckMenuItem(StringResourceIds.geolocation_submenu_rotate);
		displayItem = new CheckMenuItem(StringResourceIds.geolocation_submenu_display_information);

		mainSubmenu = new SubMenuItem(StringResourceIds.geolocation_submenu_title)
				.withHelpKey(HelpUrls.getGeolocationHelpUri())
				.addItem(locationItem, 0);
		
		optionsSubmenu = new SubMenuItem(StringResourceIds.core_submenu_title_options)
				.addItem(rotateItem, 0)
				.expand();
		
		displaySubmenu = new SubMenuItem(StringResourceIds.core_submenu_title_display)
				.addItem(displayItem, 0)
				.expand();
		
		addChild(mainSubmenu, 0);
		addChild(optionsSubmenu, 50);
		addChild(displaySubmenu, 100);
	}
	
	
	@Override
	public int getPriority() { 
		return GeolocationManager.MODULE_INFO.getOrder();
	}

	
	
	public void refresh() {
		updateItems();
		requestRedraw();
	}
	
	private void updateItems() {
		boolean running = locationService.isRequestedSourceActive();
		locationItem.setEnabledAndToggled(true, running);
		
		rotateItem.setChecked(settings.isLocked());
		rotateItem.setEnabled(running);
		
		displayItem.setChecked(settings.isEnabled());
		displayItem.setEnabled(running);
	}
	
	public void updateIcon(boolean isLocked) {
		// The unlock icon marks a running source that is not locked; isLocked() below tests for
		// this icon.
		if (locationService.isRequestedSourceActive() && !isLocked) {
			if (getLevel() != DrawableRes.geolocation_mainmenu_icon_unlock_48) {
				setLevel(DrawableRes.geolocation_mainmenu_icon_unlock_48);
			}
		} else {
			if (getLevel() != DrawableRes.geolocation_mainmenu_icon_48) {
				setLevel(DrawableRes.geolocation_mainmenu_icon_48);
			}
		}	
	}

	public SubMenuItem getMainSubmenu() {
		return mainSubmenu;
	}
	
	@Override
	public int getStyle() {
		// Example: a toggled location item gives 1. An entry in items whose item is toggled with
		// priority 3 raises the result to 3.
		int p = locationItem.isToggled() ? 1:0;
		
		for (MenuItemPriority item : items) {
			p = Math.max(p, item.getPriority());
		}
		return p;
	}

	@Override
	public boolean isExpandable() {
		return longPressDisabled;
	}

	@Override
	public boolean isLocked() {
		boolean isLocked = false;
		if (getLevel() == DrawableRes.geolocation_mainmenu_icon_unlock_48) {
			// This has a side effect: while the unlock icon is shown, each call stops locating and
			// reports locked without asking the base class.
			settings.stopLocating();
			isLocked = true;
		}
		if (!isLocked) isLocked = super.isLocked();
		return isLocked;
	}

	@Override
	public boolean setActive(boolean value) {
		// Flips the source whatever the value is, and always reports the call as handled.
		if (locationService.isRequestedSourceActive()) {
			locationService.deactivate(true);
		} else {
			if (locationService.hasSources()) {
				locationService.activate(true);
			} else {
				settings.onShowInfo(menu.getHost());
			}
		}
		return true;
	}

	@Override
	public void register() {
		// update state before registering
		updateItems();
		super.register();
	}
	
	@Override
	public void onTapDown(IconMenuItem item) {
		// Pressing down on the location item opens the source list rather than toggling the
		// source.
		if (item.getId() == StringResourceIds.geolocation_submenu_geolocation) {
			settings.showSources();
		}
	}
	
	// click on children

	@Override
	public void onTapUp(CheckMenuItem item) {
		if (item.getId() == StringResourceIds.geolocation_submenu_rotate) {
			settings.setLocked(item.isChecked());
		} else if (item.getId() == StringResourceIds.geolocation_submenu_display_information) {
			settings.setEnabled(item.isChecked());
		}
	}
	
	@Override
	public void onLongPress(ToggleMenuItem2 item) {
		if (item.getId() == StringResourceIds.geolocation_submenu_geolocation) {
			if (locationService.isRequestedSourceActive()) {
				locationService.deactivate(true);
			} else {
				if (locationService.hasSources()) {
					locationService.activate(true);
				} else {
					settings.onShowInfo(menu.getHost());
				}
			}
			// Refreshes only when the shown toggle is stale. Example: the item is shown on and the
			// source has just been turned off, so true != false and the menu is refreshed.
			if (locationItem.isToggled() != locationService.isRequestedSourceActive()) {
				refresh();
			}
		}
	}
}
