/*
 * Runs one navigation session: dispose() registers for the back key, key-down and side-view events
 * and then enters navigation, while finish() exits and then unregisters. On entry it records
 * whether the dashboard was locked, whether auto-lock was on and whether the requested location
 * source was already active. It then forces lock, auto-lock and tracking, and on exit it undoes
 * only what it changed. While the session lives, the back key and showing any side view other than
 * SideNavPanel end navigation through NavigationManager.deactivate(), and volume up fires the
 * hardButtonToggled event.
 */
package app.landmarks;

import android.view.KeyEvent;

/**
 * Active navigation session.
 * <br>Locks the dashboard, enables automatic locking and position tracking, and handles hardware keys.
 */
public class ActiveNavigation implements Finishable, Disposable, ActionHandler, EventListener {

	private final NavigationManager navigation;
	private final GeolocationManager dashboard;
	private final MapScreenController mapApp;
	private final LocationService camera;
	private final ContentEventsHandler keyEvents;
	private final MapEvents2 locationEvents;

	private CoreBuilder context;

	/**
	 * True when the requested source was already active at entry, so exitNavigation leaves it
	 * running; false means entry may have started it and exit must stop it.
	 */
	private boolean trackingApplied = false;
	/**
	 * Lock state of the dashboard before entry; exit unlocks only when this is false.
	 */
	private boolean wasActive = false;
	/**
	 * Auto-lock setting before entry; exit turns auto-lock off again only when this is false.
	 */
	private boolean autoLockEnabled = false;

	public ActiveNavigation(CoreBuilder context, NavigationManager navigation, GeolocationManager dashboard, NavigationOverlayController controller) {
		this.context = context;
		this.navigation = navigation;
		this.mapApp = context.getViewport();
		this.locationEvents = mapApp.getEventHub();
		this.dashboard = dashboard;
		this.camera = dashboard.getProvider();
		this.keyEvents = mapApp.getKeyEvents();
	}

	/*
	 * 	Activation/deactivation
	 */
	
	@Override
	public void dispose() {
		// activate UI events listening
		keyEvents.back.addListener(this, 60);
		keyEvents.keyDown.addListener(this, 48);
		locationEvents.beforeSideViewDisplayed.addListener(this);
		// handle
		enterNavigation();
	}
	
	@Override
	public void finish() {
		exitNavigation();
		keyEvents.back.removeListener(this);
		keyEvents.keyDown.removeListener(this);
		locationEvents.beforeSideViewDisplayed.removeListener(this);
	}

	private void enterNavigation() {
		// Paired with setRenderMode(55) in exitNavigation.
		mapApp.getMapNavigation().setRenderMode(19);
		// lock the dashboard if not locked before
		wasActive = dashboard.isLocked();
		if (!wasActive) {
			dashboard.setLocked(true);
		}
		// handle automatic locking
		autoLockEnabled = dashboard.getSettings().getAutoLock();
		if (!autoLockEnabled) {
			PrefStore prefs = context.getSettings().getPrefStore();
			// The pref is written and then reloaded into the dashboard settings by key, so the
			// setting object picks up the new value.
			prefs.putBoolean("Geo_Auto_Lock", true);
			dashboard.getSettings().loadKey(prefs, "Geo_Auto_Lock");
		}
		// apply position tracking
		if (camera.isRequestedSourceActive()) {
			// The source is already running, so it is left as is; the flag tells exitNavigation
			// not to deactivate it.
			trackingApplied = true;
			dashboard.stopLocating();
		} else {
			trackingApplied = false;
			// Tracking starts only when the automatic source is usable and the requested source is
			// enabled; otherwise nothing is started and exit finds nothing active to stop.
			if (camera.isAutoSourceUsable() && camera.isRequestedSourceEnabled()) {
				camera.activate(true);
			}
		}
		mapApp.getMapNavigation().getMapState().removeActiveSource();
		// screen orientation
		if (NavigationManager.lockScreenRotation) {
			// lockScreenRotation is read once when NavigationManager loads, so the same value
			// governs both this lock and the unlock in exitNavigation.
			Compat.setRequestedScreenRotation(context.getHost().getActivity());
		}
	}
	
	private void exitNavigation() {
		// stop position tracking started on entry
		if (!trackingApplied) {
			if (camera.isRequestedSourceActive()) {
				camera.deactivate(true);
			}
		}
		// unlock if not locked before
		if (!wasActive) {
			dashboard.setLocked(false);
		}
		// disable automatic locking if not enabled before
		if (!autoLockEnabled) {
			PrefStore prefs = context.getSettings().getPrefStore();
			prefs.putBoolean("Geo_Auto_Lock", false);
			dashboard.getSettings().loadKey(prefs, "Geo_Auto_Lock");
		}
		mapApp.getMapNavigation().setRenderMode(55);
		// reset orientation lock
		if (NavigationManager.lockScreenRotation) {
			Compat.unlockScreenRotation(context.getHost().getActivity());
		}
	}

	// switch
	
	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		// show other panel
		if (source == locationEvents.beforeSideViewDisplayed) {
			// deactivate navigation on any panel but ours
			if (!(args.getPayload() instanceof SideNavPanel)) {
				// NavigationManager.deactivate() finishes this session through
				// Releaser.finishQuietly, which leads back to finish() and exitNavigation().
				navigation.deactivate();
			}
		} 
	}

	// intercept hard keys
	
	@Override
	public boolean handle(EventSource2 source, EventArgs args) {
		boolean handled = false;
		if (source == keyEvents.back) {
			// While a session is active the back key is always consumed and ends navigation.
			navigation.deactivate();
			handled = true;
		} else if (source == keyEvents.keyDown) {
			if (args.adaptTo(KeyEvent.class).getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
				// Volume up is consumed only when the hardButtonToggled dispatch reports it
				// handled; the back handler runs first in that case, and otherwise the key falls
				// through unhandled.
				if (EventDispatcher.fireForAction(navigation.getEvents().hardButtonToggled, true)) {
					mapApp.getActivity().getBackHandler().handle();
					handled = true;
				}
			}
		}
		return handled;
	}
	
}
