/*
 * Turns the location service on and off, restores and saves its state through preferences, and
 * reacts to GPS, settings, source-state and permission events. initialize reads stored preferences
 * and registers this object with the event sources. After that, onEvent drives
 * updateSourcesHolder, which creates a GeolocationPresenter while the requested source is active
 * and releases it otherwise. The pendingEnable and pendingLock flags carry an enabled-and-locked
 * state, taken from preferences or from a GPS stop, until a source becomes active again, and
 * beforeSettingsSavedEvent writes them back. Permission results for request codes 212 and 211
 * arrive through handle.
 */
package app.landmarks;

public class GeolocationManager implements BasicModule, ActionHandler, EventListener 
{
	public static final SimpleModuleInfo MODULE_INFO = new SimpleModuleInfo(StringResourceIds.geolocation_submenu_title, 40, ResourceHelper.getDrawable(DrawableRes.app_action_location_current_24));
	/**
	 * Registry value in seconds, default 15. If the permission is granted within this many seconds
	 * of the request made by onEnableClick, the source picker reopens on its own.
	 */
	public static final int PERMISSION_DELAY_SECONDS = AppEnvironment.registry.getInt("geolocation.localisation.allow_permission_delay_s", 15);
	
	private final GeoPrefs settings = new GeoPrefs();
	private final GeolocationEvents events = new GeolocationEvents();
	private final LocationEvents locationListener;
	private final CoreBuilder host;
	private final MapScreenController workspaceHost;
	private final Messenger lockRegistry;
	private final SettingsEvents settingsRegistry;
	private final Messenger gpsRegistry;
	private final LocationService provider;
	private final GeoSubmenu sourcesList;
	private GeolocationPresenter sourcesHolder = null;
	private boolean pendingEnable = false;
	private boolean pendingLock = false;
	/**
	 * Time in milliseconds of the last permission request made by onEnableClick; 0 means there is
	 * no request to follow up.
	 */
	private long permissionRequestTime = 0;
	
	public GeolocationManager(final CoreBuilder host) {
		this.host = host;
		// Both registries are filled from getMessenger. lockRegistry is used for permission
		// results and gpsRegistry for GPS state events.
		lockRegistry = this.host.getMessenger();
		gpsRegistry = this.host.getMessenger();
		workspaceHost = this.host.getViewport();
		settingsRegistry = this.host.getSettings().getEvents();
		provider = new LocationService(this.host.getContext().getActivity());
		// This event hub's onStateChanged is the event that creates or releases the presenter
		// through updateSourcesHolder.
		locationListener = provider.getSourceEvents();
		sourcesList = new GeoSubmenu(workspaceHost, this);
	}
	
	public static ModuleDescriptor createDescriptor(final CoreBuilder host) {
		return new GeolocationMenuItem(host, 3 , StringResourceIds.geolocation_submenu_title, host).setInfo(GeolocationManager.MODULE_INFO);
	}

	@Override
	public void initialize(final ValueStore session, final boolean majorModeChanged) {
		final PrefStore prefs = host.getSettings().getPrefStore();
		settings.readSettings(prefs);
		// The provider is released before the stored source name (default "auto") and the EGM96
		// setting are applied to it.
		provider.release();
		provider.setRequestedSource(prefs.getStringOr("Geoloc_Provider", "auto"));
		provider.setEgm96Adjustment(settings.getEgm96Gps());
		// Each flag keeps its current field value when its key is absent from the store.
		pendingEnable = prefs.getBoolean("Geoloc_State", pendingEnable);
		pendingLock = prefs.getBoolean("Geoloc_Lock", pendingLock);
		gpsRegistry.gpsStateChanged.addListener(this, 50);
		gpsRegistry.gpsStopped.addListener(this, 50);
		settingsRegistry.afterSettingsKeyUpdatedEvent.addListener(this, 50);
		settingsRegistry.beforeSettingsSavedEvent.addListener(this, 50);
		locationListener.onStateChanged.addListener(this, 50);
		lockRegistry.permissionResult.addListener(this, 0);
		sourcesList.refresh();
	}
	
	public LocationService getProvider() {
		return provider;
	}
	
	public GeoSubmenu getSourcesList() {
		return sourcesList;
	}
	
	public GeoPrefs getSettings() {
		return settings;
	}
	
	public GeolocationEvents getEvents() {
	    return events;
	}
	
	/**
	 * Returns null when the module is not loaded, the requested source is inactive, or no fix
	 * exists yet. Otherwise it returns the result of copyNamedPoint, not the provider's own point
	 * object.
	 */
	public static NamedPoint currentFix(final CoreBuilder host) {
		final GeolocationManager module = host.getNavigator().getModuleByClass(GeolocationManager.class);
		if (module != null && module.getProvider().isRequestedSourceActive()) {
			NamedPoint fix = module.getProvider().getLastFix();
			if (fix != null) {
				return fix.copyNamedPoint();
			}
		}
		return null;
	}
	
	public void showSources() {
		workspaceHost.addPanel(new GeoPage(host, this));
	}
	
	/**
	 * If the permission is granted, shows a warning that no source is active; otherwise requests
	 * the permission with code 212. This method does not change permissionRequestTime.
	 */
	public void onShowInfo(final UiContext host) {
		if(PermissionChecks.isPermissionGranted(host.getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
		    Dialogs.showWarningDialog(host, StringResourceIds.geolocation_state_not_active, StringResourceIds.geolocation_source_none_desc);
		}
		else {
			PermissionChecks.checkOrRequestPermissions(host.getActivity(), 212, "android.permission.ACCESS_FINE_LOCATION");
		}
	}
	
	/**
	 * If the permission is already granted, clears the timestamp and opens the source picker.
	 * Otherwise it stamps the request time so that onPermissionResult can reopen the picker after
	 * a prompt grant.
	 */
	public void onEnableClick(final UiContext host) {
  	    if(PermissionChecks.isPermissionGranted(host.getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
  	    	permissionRequestTime = 0;
		    new SourcePicker(host, provider).show();
		}
		else {
		    // remembered so that a prompt grant reopens the source picker
		    permissionRequestTime = System.currentTimeMillis();
			PermissionChecks.checkOrRequestPermissions(host.getActivity(), 212, "android.permission.ACCESS_FINE_LOCATION");
		}
	}
	
	/**
	 * Returns true only when code 212 is granted. Code 211 reloads the source on a grant but still
	 * returns false, and any other code is ignored.
	 */
	private boolean onPermissionResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		boolean consumed = false;
		if(requestCode == 212) {
			if(PermissionChecks.isPermissionAccepted("android.permission.ACCESS_FINE_LOCATION", permissions, grantResults)) {
			    AppLog.logValue(this, "access fine location permission granted, updating sources list");
				provider.reloadRequestedSource();
				if (permissionRequestTime > 0) {
    				long permission_grant_delay_ms = System.currentTimeMillis() - permissionRequestTime;
    				// Example with the default delay of 15 s: a grant 10 000 ms after the request
    				// passes the 15 000 ms bound and reopens the picker; a grant after 20 000 ms
    				// only reloads the source.
    				if (permission_grant_delay_ms <= PERMISSION_DELAY_SECONDS * 1000) {
		                onEnableClick(host.getUiContext());
			            }
			        }
			    consumed = true;
			}
			else {
			    permissionRequestTime = 0; // permission denied; reset timer
			}
		}
		else if(requestCode == 211) {
			if(PermissionChecks.isPermissionAccepted("android.permission.ACCESS_FINE_LOCATION", permissions, grantResults)) {
			    AppLog.logValue(this, "access fine location permission granted, updating sources list");
				provider.reloadRequestedSource();
			}
		}
		return consumed;
	}

	/**
	 * Returns the presenter's isUnlocked result, or true when no presenter exists. Its value is
	 * what gets stored as the lock state on a GPS stop and on save.
	 */
	public boolean isLockedState() {
		final GeolocationPresenter holder = sourcesHolder;
		if (holder != null) {
			return holder.isUnlocked();
		}
		return true;
	}
	
	/**
	 * Does nothing unless a presenter exists; with one, it only schedules a refresh on it.
	 */
	public void stopLocating() {
		final GeolocationPresenter holder = sourcesHolder;
		if (holder != null) {
			holder.scheduleRefresh();
		}
	}
	
	/**
	 * Refreshes the submenu first, then matches the presenter to the source state. When the source
	 * is active and no presenter exists, it creates and initialises one.
	 */
	private void updateSourcesHolder() {
		sourcesList.refresh();
		if (provider.isRequestedSourceActive()) {
			if(sourcesHolder == null) {
				sourcesHolder = new GeolocationPresenter(host, this);
				sourcesHolder.initialize();
				if (pendingEnable) {
					// The unlocked state is true if a lock was pending or auto-lock is set. The
					// pending flags are then cleared so they take effect on this one creation
					// only.
					boolean pendingUnlockedState = pendingLock || settings.getAutoLock();
					sourcesHolder.setUnlocked(pendingUnlockedState);
					pendingEnable = false; 
					pendingLock = false; 
				}
			}
		}
		else {
			if (sourcesHolder != null) {
				// finishQuietly's return value, cast back, becomes the new field value.
				sourcesHolder = (GeolocationPresenter) Releaser.finishQuietly(sourcesHolder);
			}
		}
	}
	
	public boolean isEnabled() {
		return settings.getDispInfo();
	}
	
	/**
	 * The setting is written, and the presenter refreshed, only when the value actually changes.
	 * setLocked follows the same pattern.
	 */
	public void setEnabled(final boolean value) {
		if (value != settings.getDispInfo()) {
			settings.setDispInfo(value);
			if (sourcesHolder != null) {
				sourcesHolder.refresh();
			}
		}
	}
	
	/**
	 * Reports the rotate setting.
	 */
	public boolean isLocked() {
		return settings.getRotate();
	}
	
	public void setLocked(final boolean value) {
		if (value != settings.getRotate()) {
			settings.setRotate(value);
			if (sourcesHolder != null) {
				sourcesHolder.refresh();
			}
		}
	}

	// ==========================================================================
	// EventListener implementation
	// ==========================================================================
	@Override
	public void onEvent(final EventSource2 eventSource, final EventArgs eventArgs) {
	    if (eventSource == locationListener.onStateChanged) {
    		updateSourcesHolder();
	    }
	    else if (eventSource == gpsRegistry.gpsStateChanged) {
		    provider.updateSourceStates();
		    // While an enable is pending, the requested source is inactive and the auto source is
		    // usable, the source is activated and the flags are kept for updateSourcesHolder. In
		    // every other case, including when the source is already active, the pending flags are
		    // dropped.
		    if (pendingEnable && !provider.isRequestedSourceActive() && provider.isAutoSourceUsable()) {
			    provider.activate(false);
		    }
		    else {
			    pendingEnable = false;
			    pendingLock = false;
		    }
	    }
	    else if (eventSource == gpsRegistry.gpsStopped) {
		    // Clears the flags, then re-arms them only if the source was active, recording its
		    // lock state so that a later GPS state change can bring it back. The source is
		    // deactivated only when the disable setting is on.
		    pendingEnable = false;
		    pendingLock = false;
		    if (provider.isRequestedSourceActive()) {
			    pendingEnable = true;
			    pendingLock = this.isLockedState();
			    if (settings.getDisable()) {
				    provider.deactivate(false);
			    }
		    }
	    }
	    else if (eventSource == settingsRegistry.afterSettingsKeyUpdatedEvent) {
		    // The event carries the preference store as its source and the changed key as its
		    // second argument. The viewport resets only when loadKey reports a change.
		    final PrefStore prefs = (PrefStore)eventArgs.getSource();
			final String key = (String)eventArgs.getSecond();
			if (settings.loadKey(prefs, key)) {
				workspaceHost.reset();
			}
			if (IntParser.equalsOrNull(key, "Geo_Egm96_Gps")) {
				provider.setEgm96Adjustment(settings.getEgm96Gps());
			}
		}
	    else if (eventSource == settingsRegistry.beforeSettingsSavedEvent) {
		    final PrefStore prefs = (PrefStore)eventArgs.getSource();
		    settings.writeSettings(prefs);
	        // Example: with no pending enable and an inactive source, both the state and the lock
	        // flags are stored as false. While an enable is pending, the pending lock value is
	        // stored as it is.
	        prefs.putBoolean("Geoloc_State", pendingEnable || provider.isRequestedSourceActive());
	        prefs.putBoolean("Geoloc_Lock", pendingEnable ? pendingLock : (provider.isRequestedSourceActive() && this.isLockedState()));
	        prefs.putString("Geoloc_Provider", provider.getRequestedSourceName());
        }
    }
	
	// ==========================================================================
	// ActionHandler implementation
	// ==========================================================================
	@Override
	public boolean handle(final EventSource2 eventSource, final EventArgs eventArgs) {
		boolean consumed = false;
		if(eventSource == lockRegistry.permissionResult) {
			consumed = onPermissionResult(eventArgs.getFirstAs(Integer.class).intValue(),
			                              eventArgs.getSecondAs(String[].class),
				                          eventArgs.getThirdAs(int[].class));
		}
		return consumed;
	}
}
