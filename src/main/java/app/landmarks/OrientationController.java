package app.landmarks;

import android.content.Context;
import android.view.Surface;

/**
 * Owns the compass provider and links it to settings, map visibility, screen rotation, the lock
 * state and the on-map compass features.
 */
public class OrientationController implements BasicModule, EventListener
{
    private static final int rotationDelayMs = AppEnvironment.registry.getInt(
            "orientation.check_screen_rotation_delay_ms", 1000);
    /**
     * The number of heading events between screen-rotation checks. For example, a 1000 ms delay
     * over a smoothing window of 250 means a check every 4th heading event.
     */
    private static final int rotationCheckCount = Math.round(
            1.0f * OrientationController.rotationDelayMs / OrientationProvider.getSmoothingWindow());
    public static final SimpleModuleInfo menuItem = new SimpleModuleInfo(
            StringResourceIds.orientation_submenu_title, 50, 
            ResourceHelper.getDrawable(DrawableRes.app_action_compass_24));
    private final OrientationSettings settings;
    private final OrientationSubmenuBase subMenuBase;
    private OrientationFeatureManager calibrationManager;
    private final CoreBuilder host;
    private final Messenger settingsModule;
    private final SettingsEvents headingModule;
    private final MapScreenController menuHost;
    private final MapEvents2 sensorModule;
    private final MapCanvasView locationModule;
    private final OrientationProvider compass;
    private final OrientationEvents compassInfo;
    private final OrientationMenu menu;
    private final RotationEvents locationHelper;
    
    private boolean active;
    private int rotationTicks;
    private int lastRotation;
    
    
    public OrientationController(CoreBuilder builder)
    {
        /* Core modules */
        this.settings = new OrientationSettings();
        this.subMenuBase = new OrientationSubmenuBase();
        this.calibrationManager = null;
        this.active = false;
        this.rotationTicks = 0;
        this.lastRotation = 0;
        
        /* Assign fields */
        this.host = builder;
        this.settingsModule = this.host.getMessenger();
        this.headingModule = this.host.getSettings().getEvents();
        this.menuHost = this.host.getViewport();
        this.sensorModule = menuHost.getEventHub();
        this.locationModule = menuHost.getMapNavigation();
        this.locationHelper = locationModule.getMapState().getEvents();
        this.compass = new OrientationProvider(this.host.getHost().getContext());
        this.compassInfo = compass.getEventHub();
        this.menu = new OrientationMenu(menuHost, this);
    }
    
    
    public static ModuleDescriptor createModuleDescriptor(CoreBuilder builder)
    {
        return new OrientationItemFactory(builder, 4, StringResourceIds.orientation_submenu_title, builder).setInfo(menuItem);
    }
    
    
    @Override
    public void initialize(ValueStore state, boolean tech)
    {
        // The provider is released before the stored sensor source is selected again.
        compass.release();
        
        /* Load settings */
        PrefStore settings = host.getSettings().getPrefStore();
        
        // On first run the calibration timestamp is reset to 0. That makes
        // OrientationFeatureManager show the picture dialog rather than the timed toast.
        if(host.getSettings().isFresh()) {
            settings.putLong("Ori_Calibr_Time", 0L);
        }
        
        // Ori_State records whether the compass was running or paused at save. It seeds the flag
        // used to restart it when the map is displayed.
        this.active = settings.getBoolean("Ori_State", false);
        this.settings.load(settings);
        compass.selectSource(settings.getStringOr("Ori_Sensor", null));
        
        /* Attach event listeners */
        headingModule.beforeSettingsSavedEvent.addListener(this, 50);
        headingModule.afterSettingsKeyUpdatedEvent.addListener(this, 50);
        sensorModule.beforeMapViewDisplayed.addListener(this, 50);
        sensorModule.afterMapViewHidden.addListener(this, 50);
        settingsModule.configurationChanged.addListener(this, 50);
        compassInfo.azimuthChanged.addListener(this, 100);
        compassInfo.stateChanged.addListener(this, 50);
        locationHelper.rotationChanged.addListener(this, 50);

        this.menu.refresh();
    }
    
    
    public OrientationProvider getCompass()
    {
        return compass;
    }
    
    
    /**
     * Displays the orientation sub-menu.
     */
    public void showDialog()
    {
        CompassSettingsDialog dialog = new CompassSettingsDialog(host.getContext().getActivity(), this);
        dialog.show();
    }
    
    
    /**
     * Displays a message to the user that a compass is not available.
     */
    public void showUnavailableMessage(final Context context)
    {
        Dialogs.showWarningDialog(
                new ContextDirectDispatcher(context),
                StringResourceIds.orientation_submenu_compass, 
                StringResourceIds.orientation_compass_not_available);
    }
    
    
    public int getCompassType()
    {
        return settings.getCompassType();
    }
    
    
    public void setCompassType(int value)
    {
        if(value != settings.getCompassType()) {
            settings.setCompassType(value);
            EventDispatcher.fireEvent(compassInfo.configChanged, compass);
        }
    }
    
    
    public GeoModel getReferenceNorth()
    {
        return settings.getReferenceNorth();
    }
    
    
    public void setReferenceNorth(GeoModel model)
    {
        // Compared by identity, so an equal but distinct model instance still replaces the setting
        // and fires settingsChanged.
        if(model != settings.getReferenceNorth()) {
            settings.setReferenceNorth(model);
            EventDispatcher.fireEvent(compass.getEventHub().configChanged);
        }
    }
    
    
    /**
     * Returns getAzimuth(true) when no reference north is set or it is true north, and
     * getAzimuth(false) for a MercatorModel. Any other model converts the true azimuth at the
     * reference location, falling back to the map centre.
     */
    public float getHeading()
    {
        GeoModel referenceNorth = settings.getReferenceNorth();
        if(referenceNorth == null || referenceNorth.isPlanar()) {
            return compass.getAzimuth(true);
        }
        else if(referenceNorth instanceof MercatorModel) {
            return compass.getAzimuth(false);
        }
        else {
            Coordinate location = compass.getDeclinationLocation();
            if(location == null) {
                location = locationModule.getCenter();
            }
            float heading = compass.getAzimuth(true);
            return (float)referenceNorth.offsetAlong(location, heading);
        }
    }
    
    
    /**
     * Selects the declination source: the current fix, else the
     * last known fix, else the map center.
     */
    private void updateHeadingSource()
    {
        NamedPoint fix = LocationService.getLastLocation();
        if(fix != null) {
            compass.setDeclination(fix, true);
        }
        else {
            fix = LocationService.getLastKnownFix(host.getHost().getContext());
            if(fix != null) {
                compass.setDeclination(fix, false);
            }
            else {
                /* Update from map center, if last known position is unknown */
                compass.setDeclination(locationModule.getCenter(), false);
            }
        }
    }
    
    
    public boolean isCompassOn()
    {
        return settings.isCompassOn();
    }
    
    
    /**
     * The canvas is invalidated only when the feature manager exists. toggleInfo and
     * toggleRotation invalidate in every case.
     */
    public void toggleCompassOn()
    {
        settings.setCompassOn(!settings.isCompassOn());
        if(calibrationManager != null) {
            calibrationManager.refreshAll();
            locationModule.invalidateCanvas();
        }
    }
    
    
    private void refreshMenu()
    {
        if(calibrationManager != null) {
            calibrationManager.refreshAll();
            locationModule.invalidateCanvas();
        }
    }
    
    
    public boolean isInfoShown()
    {
        return settings.isInfoShown();
    }
    
    
    public void toggleInfo()
    {
        settings.setInfoShown(!settings.isInfoShown());
        if(calibrationManager != null) {
            calibrationManager.refreshAll();
        }
        locationModule.invalidateCanvas();
    }
    
    
    public boolean isRotationEnabled()
    {
        return settings.isRotationEnabled();
    }
    
    
    public void toggleRotation()
    {
        settings.setRotationEnabled(!settings.isRotationEnabled());
        if(calibrationManager != null) {
            calibrationManager.refreshAll();
        }
        locationModule.invalidateCanvas();
    }
    
    
    /**
     * Runs on every compass state change. While updating, it refreshes declination if inaccurate,
     * resyncs rotation and creates the feature manager once. When stopped, it finishes the manager
     * and clears it. The menu and canvas are refreshed either way.
     */
    private void updateCalibration()
    {
        if(compass.isUpdating()) {
            if(!compass.isDeclinationAccurate()) {
                updateHeadingSource();
            }
            updateRotation();
            if(calibrationManager == null) {
                calibrationManager = (OrientationFeatureManager)Disposer.disposeQuietly(
                        new OrientationFeatureManager(host, this, settings));
            }
        }
        else {
            if(calibrationManager != null) {
                calibrationManager = (OrientationFeatureManager)Releaser.finishQuietly(calibrationManager);
            }
        }

        this.menu.refresh();
        locationModule.invalidateCanvas();
    }
    
    
    private void updateRotation()
    {
        int rotation = Compat.getCurrentScreenRotation(host.getHost().getActivity());
        // lastRotation starts at 0, which equals Surface.ROTATION_0. An upright screen at start
        // therefore never calls setScreenRotation. Unknown rotation values map to 0 degrees.
        if(lastRotation != rotation) {
            lastRotation = rotation;
            if(rotation == Surface.ROTATION_90) {
                compass.setScreenRotation(90.0f);
            }
            else if(rotation == Surface.ROTATION_180) {
                compass.setScreenRotation(180.0f);
            }
            else if(rotation == Surface.ROTATION_270) {
                compass.setScreenRotation(270.0f);
            }
            else {
                compass.setScreenRotation(0);
            }
        }
        // Resetting here makes the next poll come rotationCheckCount heading events after any
        // check, including ones triggered by configuration or state changes.
        rotationTicks = 0;
    }
    
    
    @Override
    public void onEvent(EventSource2 sender, EventArgs e)
    {
        if(sender == compassInfo.azimuthChanged) {
            // Rotation is polled by counting heading events, not by a timer. With no heading
            // events, no rotation checks happen.
            rotationTicks++;
            if(rotationTicks >= rotationCheckCount) {
                updateRotation();
            }
            locationModule.invalidateCanvas();
        }
        else if(sender == compassInfo.stateChanged) {
            updateCalibration();
        }
        else if(sender == sensorModule.afterMapViewHidden) {
            // active records whether the compass was running when the map hid, so it is restarted
            // only in that case.
            active = false;
            if(compass.isUpdating()) {
                active = true;
                compass.deactivate();
            }
        }
        else if(sender == sensorModule.beforeMapViewDisplayed) {
            // Restarts at most once per hide, and only if a sensor is available. The flag is
            // cleared even when it is not.
            if(active) {
                active = false;
                if(compass.isAvailable()) {
                    compass.activate(false);
                }
            }
        }
        else if(sender == settingsModule.configurationChanged) {
            updateRotation();
        }
        else if(sender == headingModule.afterSettingsKeyUpdatedEvent) {
            PrefStore settings = (PrefStore)e.getArg1();
            String key = (String)e.getArg2();
            // updateHeadType reports a change whenever it re-reads Ori_Head_Type, even if the
            // value is unchanged, so the map screen is reset on every such update.
            if(this.settings.updateHeadType(settings, key)) {
                menuHost.reset();
            }
            if(IntParser.equalsOrNull(key, "Ori_Head_Type")) {
                refreshMenu();
            }
        }
        else if(sender == headingModule.beforeSettingsSavedEvent) {
            PrefStore prefs = (PrefStore)e.getArg1();
            // Saves running or paused-by-hide as on. A compass paused because the map was hidden
            // is therefore restored on the next start.
            prefs.putBoolean("Ori_State", active || compass.isUpdating());
            prefs.putString("Ori_Sensor", compass.getSourceName());
            settings.save(prefs);
        }
        else if(sender == locationHelper.rotationChanged) {
            menu.setUnlocked(e.getFirstAs(Boolean.class).booleanValue());
        }
    }
}
