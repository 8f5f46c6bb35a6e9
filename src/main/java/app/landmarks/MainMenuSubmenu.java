/*
 * Acts as the root menu entry and holds three submenus. The main one is titled with the app name
 * and holds settings, a normally hidden exit and more; options holds the night-mode check; display
 * holds the center-coordinates check. register syncs both checks from live state and leaves
 * fullscreen, and unregister returns to fullscreen, so the two calls are expected to come in
 * pairs. Taps are routed to the host by the tapped item's string resource id.
 */
package app.landmarks;

public class MainMenuSubmenu extends MenuItem2 {

	private final CoreBuilder host;
	private final MapScreenController mapState;

	private final CheckMenuItem nightModeItem;
	private final CheckMenuItem centerCoordinatesItem;
	private final IconMenuItem exitButton;
	private final SubMenuItem mainMenuItem, optionsMenuItem, displayMenuItem;

	/**
	 * Both flags are read once from the app registry when the class loads; later changes to the
	 * registry are not picked up.
	 */
	private static final boolean disableLongPress = AppEnvironment.registry.getBoolean("core.submenu." + "disable_long_press", false);
	private static final boolean forceExitButton = AppEnvironment.registry.getBoolean("core.submenu." + "force_exit_button", false);

	public MainMenuSubmenu(CoreBuilder host, MapScreenController mapState, MenuPanel menu, int priority) {
		super(menu, priority);

		this.host = host;
		this.mapState = mapState;

		nightModeItem = new CheckMenuItem(StringResourceIds.core_submenu_night_mode);
		centerCoordinatesItem = new CheckMenuItem(StringResourceIds.core_submenu_screen_center_coordinates);

		exitButton = new IconMenuItem(StringResourceIds.core_button_exit, DrawableRes.app_action_exit_24);
		// Starts hidden; only setExitVisible(true) or the forced flag makes it visible.
		exitButton.withVisible(false);

		mainMenuItem = new SubMenuItem(0, AppEnvironment.agent.getAppName()).withHelpKey(HelpUrls.getOnlineHelpUri())
				.addItem(new IconMenuItem(StringResourceIds.core_button_settings, DrawableRes.app_action_settings_24), 97)
				.addItem(exitButton, 98)
				.addItem(new IconMenuItem(StringResourceIds.core_button_more,
						ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_more),
						DrawableRes.app_action_menu_24), 100);

		optionsMenuItem = new SubMenuItem(StringResourceIds.core_submenu_title_options)
				.addItem(nightModeItem, 10)
				.expand();

		displayMenuItem = new SubMenuItem(StringResourceIds.core_submenu_title_display)
				.addItem(centerCoordinatesItem, 0)
				.expand();

		this.addChild(mainMenuItem, 0);
		this.addChild(optionsMenuItem, 50);
		this.addChild(displayMenuItem, 100);
	}

	@Override
	public int getPriority() {
		// Always reports 0, whatever priority the constructor passed to the superclass.
		return 0;
	}

	private void refreshState() {
		this.centerCoordinatesItem.setChecked(mapState.hasCoordinatesPanel());
		this.nightModeItem.setChecked(host.isNightMode());
	}

	public SubMenuItem getMainMenu() {
		return mainMenuItem;
	}

	public SubMenuItem getOptionsMenu() {
		return optionsMenuItem;
	}

	public void setExitVisible(boolean flag) {
		// forceExitButton overrides a false flag, so while it is set the exit entry cannot be
		// hidden here.
		if (flag || forceExitButton) {
			exitButton.withVisible(true);
		} else {
			exitButton.withVisible(false);
		}
	}

	@Override
	public boolean isSelected() {
		return true;
	}

	@Override
	public boolean isExpandable() {
		return disableLongPress;
	}

	@Override
	public boolean setActive(boolean activate) {
		return activate ? mainMenuItem.clickSingleOrFirstClickable(menu, this) : mainMenuItem.clickFirstClickable(menu, this);
	}

	@Override
	public void register() {
		// Checks are refreshed before super.register so the items already show the current state
		// when they are registered.
		refreshState();

		super.register();

		host.exitFullscreen();
	}

	@Override
	public void unregister() {
		super.unregister();

		host.enterFullscreen();
	}

	@Override
	public void onTapDown(IconMenuItem item) {
		if (item.getId() == StringResourceIds.core_button_settings) {
			host.showPreferences();
		} else if (item.getId() == StringResourceIds.core_button_more) {
			new HelpMenu2(host).show();
		} else if (item.getId() == StringResourceIds.core_button_exit) {
			host.handleExitRequest(host.getActivityHost());
		}
	}

	@Override
	public void onTapUp(CheckMenuItem item) {
		if (item.getId() == StringResourceIds.core_submenu_screen_center_coordinates) {
			// The coordinates panel follows the item's own checked state, while night mode toggles
			// the host's state and then invalidates the active menu.
			this.mapState.setCoordinatesVisible(item.isChecked());
		} else if (item.getId() == StringResourceIds.core_submenu_night_mode) {
			host.setNightMode(!host.isNightMode());
			menu.invalidateActive();
		}
	}
}
