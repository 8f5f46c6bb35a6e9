/*
 * Module owning navigation state. The constructor reads the multi-pitch and auto-active settings,
 * creates the shared overlay controller and adds the dashboard menu item; initialize() loads the
 * stored pitch and registers listeners. A NavigationMode (auto, manual or no pitch) is chosen from
 * sensorsActive and autoActive and rebuilt on messenger events or setting changes. activate()
 * creates an ActiveNavigation session and activates the mode; deactivate() finishes the session
 * and deactivates the mode; isActive() tests whether a session exists.
 */
package app.landmarks;

import android.view.KeyEvent;

/**
 * Navigation mode management.
 */
public class NavigationManager implements ClickListener, BasicModule, ActionHandler, EventListener {

	/**
	 * Read once at class load, default true; ActiveNavigation checks it on both entry and exit.
	 */
	public static final boolean lockScreenRotation = AppEnvironment.registry.getBoolean("navigation.lock_screen_rotation", true);

	private final NavigationEvents events = new NavigationEvents();
	
	private final GeolocationManager dashboard;
	private final LandmarksPlugin positionModule;
	private final CoreBuilder context;
	private NavigationMode mode = null;
	private NavigationOverlayController cameraController = null;
	private ActiveNavigation activeNavigation = null;

	// UI interaction
	
	private final Messenger pitchEvents;
	
	private final SettingsEvents stateEvents;
	
	private final PrefStore prefs;
	
	private final MapScreenController mapApp;
	
	private final ContentEventsHandler keyEvents;
	
	private final MapCanvasSettings compass;
	
	private int orientation = -1;
	
	private boolean sensorsActive = true;
	
	private boolean autoActive = true;
	
	/**
	 * Target navigation pitch; 35 until initialize() loads "Nav_Pitch", and persisted by
	 * setPitch().
	 */
	private float pitch = 35;
	
	/*
	 * 	Creation
	 */
	
	public NavigationManager(CoreBuilder context) {
		this.dashboard = context.getNavigator().getModuleByClass(GeolocationManager.class);
		this.positionModule = context.getNavigator().getModuleByClass(LandmarksPlugin.class);
		this.context = context;
		
		this.pitchEvents = context.getMessenger();
		this.stateEvents = context.getSettings().getEvents();
		this.prefs = context.getSettings().getPrefStore();
		this.mapApp = context.getViewport();
		this.keyEvents = mapApp.getKeyEvents();
		this.compass = mapApp.getCanvasSettings();
		
		sensorsActive = compass.isMultiPitch();
		autoActive = prefs.getBoolean("Nav_Auto_Active", autoActive);
		
		// In auto mode the map starts flat, so a pitch gesture is what turns navigation on.
		if (autoActive) {
			// start with zero pitch
			mapApp.getMapNavigation().getMapState().setPitch(0);
		}
		
		cameraController = new NavigationOverlayController(this.context, this);
		
		// UI interaction
		
		IconMenuItem mainMenuItem = new IconMenuItem(R.string.geolocation_submenu_dashboard, R.drawable.app_action_dashboard_24).setClickListener(this);
		
		GeoSubmenu menu = dashboard.getSourcesList();
		menu.getMainSubmenu().addItem(mainMenuItem, -1);
	}
	
	// module descriptor factory
	public static ModuleDescriptor createMenuItem(CoreBuilder context) {
		// The same context is passed both as the descriptor context and as the core that
		// NavigationModeItem uses to build NavigationManager.
		return new NavigationModeItem(context, 6, R.string.geolocation_submenu_dashboard, context).setInfo(GeolocationManager.MODULE_INFO);
	}
	
	
	/*
	 * 	Initialize / refresh
	 */
	
	@Override
	public void initialize(ValueStore savedState, boolean firstStart) {
		
		// Until initialize() runs, getPitch() returns the default 35.
		this.pitch = prefs.getFloat("Nav_Pitch", pitch);
		
		// UI interaction
		
		pitchEvents.events.addListener(this, 50);
		
		stateEvents.afterSettingsKeyUpdatedEvent.addListener(this, 100);
		
		// hard keys

		keyEvents.keyDown.addListener(this, 49);
	}
	
	/**
	 * Every messenger event rebuilds the mode from scratch.
	 */
	private void refresh() {
		rebuildNavigationMode();
	}
	
	private void updateMode(boolean sensors, boolean auto) {
		
		// A rebuild happens only on a real change. Example: "Nav_Auto_Active" saved as true while
		// autoActive is already true leaves the current mode in place.
		if (sensorsActive != sensors || autoActive != auto) {
			sensorsActive = sensors;
			autoActive = auto;
			
			// rebuild navigation mode
			rebuildNavigationMode();
		}
	}
	
	/**
	 * The old mode is cancelled (unsubscribed) before the new one is released (subscribed), so
	 * only one mode listens. The rebuild neither deactivates the old mode nor activates the new
	 * one.
	 */
	private void rebuildNavigationMode() {
		if (mode != null) {
			mode.cancel();
		}
		if (sensorsActive && autoActive) {
			mode = new AutoPitchNavigationMode(context, this, cameraController);
		} else if (sensorsActive) {
			mode = new ManualPitchNavigationMode(context, this, cameraController);
		} else {
			mode = new NoPitchNavigationMode(context, this, cameraController);
		}
		mode.release();
	}
	
	
	/*
	 * 	Public UI
	 */
	
	public NavigationEvents getEvents() {
		return events;
	}
	
	public GeolocationManager getDashboard() {
		return dashboard;
	}
	
	public LandmarksPlugin getGeolocation() {
		return positionModule;
	}
	
	/*
	 * 	Navigation mode actions
	 */
	
	public void activate() {
		// A second call while a session exists does nothing.
		if (activeNavigation == null) {
			AppLog.debugProperty(this, "doActivateNavigationMode_UIT");
			activeNavigation = new ActiveNavigation(context, this, dashboard, cameraController);
			// dispose() on ActiveNavigation subscribes it and enters navigation.
			activeNavigation.dispose();
			// The mode is built lazily if no messenger event or setting change has built it yet,
			// so mode.activate() below has a target.
			if (mode == null) {
				rebuildNavigationMode();
			}
			mode.activate();
		}
	}
	
	public void deactivate() {
		if (activeNavigation != null) {
			AppLog.debugProperty(this, "doDisableNavigationMode_UIT");
			// isActive() turns false only if the value returned here is null.
			activeNavigation = (ActiveNavigation) Releaser.finishQuietly(activeNavigation);
			// activate() builds a mode whenever it creates a session, so mode is set here.
			mode.deactivate();
		}
	}
	
	public boolean isActive() {
		return activeNavigation != null;
	}
	
	public void setPitch(float pitch) {
		this.pitch = pitch;
		prefs.putFloat("Nav_Pitch", pitch);
	}
	
	public float getPitch() {
		return pitch;
	}
	
	/*
	 * 	UI handling
	 */
	
	@Override
	public void onClick_UIT(Object sender, int command) {
		if (command == R.string.geolocation_submenu_dashboard) {
			activate();
		}
	}

	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		if (source == pitchEvents.events) {
			refresh();
		} else if (source == stateEvents.afterSettingsKeyUpdatedEvent) {
			// The payload is the store that changed and the second argument is the key; the two
			// checks below are independent, so one event may update both flags.
			PrefStore store = (PrefStore) args.getPayload();
			String key = (String) args.getSecond();
			if (IntParser.equalsOrNull(key, "Nav_Auto_Active")) {
				// The new auto flag is read from the changed store, defaulting to the current
				// value.
				updateMode(sensorsActive, store.getBoolean("Nav_Auto_Active", autoActive));
			} 
			if (IntParser.equalsOrNull(key, "Canvas_Multi_Pitch")) {
				updateMode(compass.isMultiPitch(), autoActive);
			}
		}
	}
	
	
	/*
	 * 	Hardware buttons
	 */
	
	@Override
	public boolean handle(EventSource2 source, EventArgs args) {
		boolean handled = false;
		if (source == keyEvents.keyDown) {
			// Volume up starts navigation only while no session exists; during a session
			// ActiveNavigation handles the key.
			if (activeNavigation == null) {
				// volume up starts navigation
				if (args.adaptTo(KeyEvent.class).getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
					// The back handler runs before activation.
					mapApp.getActivity().getBackHandler().handle();
					// activate navigation
					activate();
					handled = true;
				}
			}
		}
		return handled;
	}
	
}
