/*
 * Builds and wires the map canvas and its helper objects for one map screen, restores the saved
 * view and drawing options, and keeps them in step with settings. destroy reads stored preferences
 * into MapCanvasSettings, applies them to the MapCanvasView, and then registers for settings,
 * display, visibility, painter and restore events. A changed setting flows through onEvent into
 * MapCanvasSettings.applySettings first and onSettingChanged second. Before settings are saved,
 * the current center, scale, rotation, pitch, panel states and offline flag are written back, and
 * restoreMapState reads them on the next start.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;

public class MapCanvasController implements Finishable, Destroyable, EventListener {
    /**
     * Colors parsed from registry strings, falling back to black for the main coordinates text and
     * blue for the alternative text; CoordinatesPanel paints with these.
     */
    public static final int mainColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("map.coordinates.main.color", null), Color.BLACK);
    public static final int alternativeColor = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("map.coordinates.alternative.color", null), Color.BLUE);
    private final CoreBuilder context;
    private final Messenger bus;
    private final SettingsEvents settingsSource;
    private final WorkspaceEvents mapEvents;
    private final MapCanvasSettings settings = new MapCanvasSettings();
    private final MapScreenController screen;
    private final MapEvents2 eventHub;
    private final MapCanvasView mapModel;
    private final MapEvents mapListeners;
    private final MapTouchHandler camera;
    private final CenterOverlayHolder markers;
    private final ScaleCalculator renderer;
    private final CustomMenuController gestureController;
    private final MenuPanel locationController;
    private final MainMenuSubmenu viewport;
    private final MenuItemGroup infoPanel;
    private final ZoomManager menuController;
    private final TooltipOverlay zoomControls;
    private final LocationTapHandler layerManager;
    /**
     * Persisted under Maps_Mode_Off: read in destroy and written before every settings save.
     */
    private boolean offlineMode = false;
    /**
     * Non-null only while the coordinates box is shown; whether it is set is what gets saved as
     * Canvas_Inf.
     */
    private CoordinatesPanel coordinatesPanel = null;
    /**
     * Created on first need for a nonzero long-press action and dropped when the action becomes 0.
     */
    private LongPressController overlayPanel = null;

    /**
     * Built in dependency order. camera, markers and renderer need mapModel. viewport needs
     * locationController, and gestureController needs both. No reference to ToolsMenuHandler or
     * LocationContextMenu is kept.
     */
    public MapCanvasController(CoreBuilder context, MapScreenController screen, int persisterIndex) {
        this.context = context;
        bus = context.getMessenger();
        settingsSource = this.context.getSettings().getEvents();
        mapEvents = this.context.getPagesController().getEvents();
        this.screen = screen;
        eventHub = screen.getEventHub();
        // Starts at SettingsSync.DEFAULT_LOCATION; restoreMapState moves the view later during
        // destroy.
        mapModel = new MapCanvasView(this.context.getActivityHost().getContext(), SettingsSync.DEFAULT_LOCATION);
        mapListeners = mapModel.getListeners();
        camera = new MapTouchHandler(mapModel);
        markers = new CenterOverlayHolder(mapModel);
        renderer = new ScaleCalculator(mapModel);
        locationController = new MenuPanel(this.context.getActivityHost(), screen, mapModel, camera);
        viewport = new MainMenuSubmenu(this.context, screen, locationController, persisterIndex);
        gestureController = new CustomMenuController(this.context, screen, locationController, viewport);
        menuController = new ZoomManager(this.context, mapModel, camera);
        infoPanel = new MenuItemGroup(screen, mapModel);
        zoomControls = new TooltipOverlay(mapModel);
        layerManager = new LocationTapHandler(this.context, screen, mapModel, camera);
        new ToolsMenuHandler(screen, layerManager);
        new LocationContextMenu(this.context, screen);
    }

    // sets up the canvas from the saved preferences and registers the listeners
    @Override
    public void destroy() {
        // A failure anywhere in this block is logged and skips the remaining setup steps, but the
        // listener registration after the block still runs.
        try {
            AppLog.debugProperty(this, "initialize_BT");
            if (AppEnvironment.registry.getBoolean("map.canvas.display_copyrights", true)) {
                new MapWatermarkOverlay(this);
            }
            if (AppEnvironment.registry.getBoolean("map.canvas.display_center_icon", true)) {
                markers.setCenterOverlay("p_center");
            }
            PrefStore store = context.getSettings().getPrefStore();
            // Settings must be loaded before the getters below are read, otherwise the field
            // defaults would be applied to the map.
            settings.load(context.getActivityHost().getContext(), store);
            menuController.release();
            locationController.release();
            gestureController.release();
            offlineMode = store.getBoolean("Maps_Mode_Off", offlineMode);
            mapModel.setZoomEnabled(settings.isBitmapFiltering());
            mapModel.setEnabled(settings.isZoomLocked());
            mapModel.setRenderMode(settings.getRenderMode());
            // Position and scale are restored before pitch. Pitch is applied only when pitch
            // gestures are allowed, and is 0 when none was stored.
            restoreMapState(store);
            if (settings.isMultiPitch()) {
                mapModel.getMapState().setPitch(store.getFloat("Canvas_Pitch", 0.0f));
            }
            // Gives the same result as immersive && full-screen support, which is the test
            // onSettingChanged uses for Core_Immersive.
            viewport.setExitVisible(!context.getPrefsCache().isImmersive() ? false : Compat.isFullScreenHideNavigationSupported(context.getActivityHost().getActivity()));
            // The coordinates box is shown unless Canvas_Inf was saved as false.
            setCoordinatesPanelVisible(store.getBoolean("Canvas_Inf", true));
            setTrackingMode(settings.getLpAction());
            updateView();
        } catch (Throwable th) {
            AppLog.logSilentException(this, th, "initialize");
        }
        settingsSource.beforeSettingsSavedEvent.addListener(this, 50);
        settingsSource.afterSettingsKeyUpdatedEvent.addListener(this, 2);
        bus.events.addListener(this, 50);
        bus.displayChanged.addListener(this, 100);
        eventHub.afterMapViewHidden.addListener(this, 50);
        eventHub.beforeMapViewDisplayed.addListener(this, 50);
        mapListeners.paintersChanged.addListener(this);
        mapEvents.restoringEvent.addListener(this, 100);
        // Registered without keeping a reference.
        new LocationMenuController(context, screen, gestureController).registerListeners();
        if (offlineMode) {
            AppLog.logValue(this, "offline mode is active");
        }
    }

    @Override
    public void finish() {
        locationController.cancel();
        mapModel.finish();
    }

    private void refreshCamera() {
        PrefStore store = context.getSettings().getPrefStore();
        // Canvas_Menu defaults to the current state, so a missing key changes nothing; this step
        // can only collapse the menu, never expand it.
        if (!store.getBoolean("Canvas_Menu", locationController.isExpanded())) {
            locationController.collapse();
        }
        camera.setManualGestures(settings.isMultiZoom(), settings.isMultiRotate(), settings.isMultiPitch());
        // A missing Canvas_Rot yields NaN; the key is removed before a save whenever the map is
        // not rotated with azimuth active.
        camera.applyRotation(store.getFloat("Canvas_Rot", Float.NaN));
    }

    private void onSettingChanged(String key) {
        // key is the single setting that changed. Each check reapplies only the affected part,
        // reading the settings object, which applySettings has already updated.
        if (IntParser.equalsOrNull(key, "Map_Box_BgColor") || IntParser.equalsOrNull(key, "Map_Box_TxtSize")) {
            infoPanel.invalidateItems();
        }
        if (IntParser.equalsOrNull(key, "Canvas_Multi_Zoom") || IntParser.equalsOrNull(key, "Canvas_Multi_Rotate")
                || IntParser.equalsOrNull(key, "Canvas_Multi_Pitch")) {
            camera.setManualGestures(settings.isMultiZoom(), settings.isMultiRotate(), settings.isMultiPitch());
        }
        // Switching pitch gestures on or off also flattens the current pitch to 0.
        if (IntParser.equalsOrNull(key, "Canvas_Multi_Pitch")) {
            mapModel.getMapState().setPitch(0.0f);
        }
        if (IntParser.equalsOrNull(key, "Canvas_Lock_Zoom")) {
            mapModel.setEnabled(settings.isZoomLocked());
        }
        if (IntParser.equalsOrNull(key, "Canvas_Render3")) {
            mapModel.setRenderMode(settings.getRenderMode());
        }
        if (IntParser.equalsOrNull(key, "Canvas_FFilter")) {
            mapModel.setZoomEnabled(settings.isBitmapFiltering());
        }
        if (IntParser.equalsOrNull(key, "Core_Immersive")) {
            viewport.setExitVisible(context.getPrefsCache().isImmersive() && Compat.isFullScreenHideNavigationSupported(context.getActivityHost().getActivity()));
        }
        if (IntParser.equalsOrNull(key, "Canvas_LPAction")) {
            setTrackingMode(settings.getLpAction());
        }
        // A change to the distance, bearing, slope or reference-north setting reloads all canvas
        // content.
        if (IntParser.equalsOrNull(key, "Core_Dist") || IntParser.equalsOrNull(key, "Core_Bearing") || IntParser.equalsOrNull(key, "Core_Slopes") || IntParser.equalsOrNull(key, "Core_RefNorth")) {
            mapModel.reloadAllCanvas();
        }
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public void setOfflineMode(boolean mode) {
        // The event fires only on a real change and carries the new value.
        if (offlineMode != mode) {
            AppLog.logValue(this, "setting offline mode to '" + mode + "'");
            offlineMode = mode;
            EventDispatcher.fireEvent(eventHub.offlineModeChanged, Boolean.valueOf(mode));
        }
    }

    /**
     * The lock state is read back from the canvas in isLocked, not from the menu panel.
     */
    public void setLocked(boolean lock) {
        locationController.setLocked(lock);
        mapModel.getCanvas().setLocked_UIT(lock);
    }

    public boolean isLocked() {
        return mapModel.getCanvas().isLocked();
    }

    public MapCanvasSettings getSettings() {
        return settings;
    }

    public ZoomController getMenu() {
        return menuController.getZoomController();
    }

    public MenuItemGroup getInfoPanel() {
        return infoPanel;
    }

    public MenuPanel getLocationController() {
        return locationController;
    }

    public MainMenuSubmenu getViewport() {
        return viewport;
    }

    public CustomMenuController getGestureController() {
        return gestureController;
    }

    public MapCanvasView getMapModel() {
        return mapModel;
    }

    public TooltipOverlay getZoomControls() {
        return zoomControls;
    }

    public LocationTapHandler getLayerManager() {
        return layerManager;
    }

    public MapTouchHandler getCamera() {
        return camera;
    }

    public ScaleCalculator getRenderer() {
        return renderer;
    }

    public boolean hasCoordinatesPanel() {
        return coordinatesPanel != null;
    }

    /**
     * Repeated calls with the same value do nothing. Each real change fires offlineModeChangedAlt
     * with the new visibility as its argument.
     */
    public void setCoordinatesPanelVisible(boolean z) {
        if (z) {
            if (coordinatesPanel == null) {
                coordinatesPanel = new CoordinatesPanel(screen);
                coordinatesPanel.register();
                EventDispatcher.fireEvent(eventHub.offlineModeChangedAlt, Boolean.valueOf(true));
            }
        } else if (coordinatesPanel != null) {
            coordinatesPanel = (CoordinatesPanel) Releaser.closeQuietly(coordinatesPanel);
            EventDispatcher.fireEvent(eventHub.offlineModeChangedAlt, Boolean.valueOf(false));
        }
    }

    /**
     * The main dialog marks the primary system's name as current and passes false as the last
     * showFormats argument, where the secondary dialog passes true.
     */
    public static void showMainLocationFormatDialog(Context context, SettingsSync settingsSync, Task task) {
        new LocationFormatDialog(context, true, false, new MainLocationFormatListener(settingsSync, task))
                .showFormats(ResourceStrings.getString(StringResourceIds.settings_display_location_title), AppEnvironment.session.getPrimarySystem().getName(), LocationFormats.getLoadedFormats(), LocationFormats.getUnloadedFormats(), false);
    }

    public static void showAltLocationFormatDialog(Context context, SettingsSync settingsSync, Task task) {
        // Stays null when no secondary system is set, so the dialog then gets no current name.
        String altSystem = null;
        LocationFormatDialog locationFormatDialog = new LocationFormatDialog(context, true, false, new AltLocationFormatListener(settingsSync, task));
        CoordinateSystem coordinateSystem = AppEnvironment.session.getSecondarySystem();
        if (coordinateSystem != null) {
            altSystem = coordinateSystem.getName();
        }
        locationFormatDialog.showFormats(ResourceStrings.getString(StringResourceIds.settings_display_location_secondary_title), altSystem, LocationFormats.getLoadedFormats(), LocationFormats.getUnloadedFormats(), true);
    }

    /**
     * Mode 0 closes and forgets the long-press controller. Any other mode reuses one instance,
     * created on first need, and passes the mode to it.
     */
    private void setTrackingMode(int mode) {
        if (mode == 0) {
            if (overlayPanel != null) {
                overlayPanel.close();
                overlayPanel = null;
            }
            return;
        }
        if (overlayPanel == null) {
            overlayPanel = new LongPressController(mapModel, camera, context.getActivityHost().getHaptics());
        }
        overlayPanel.setMode(mode);
    }

    /**
     * Invalidates the info panel items and recomputes the background color from the current tile
     * list.
     */
    public void updateView() {
        infoPanel.invalidateItems();
        setActiveLayer(mapModel.getTileList());
    }

    // the background takes the colour of the first non-empty layer that defines one
    private void setActiveLayer(ArrayList list) {
        // Both branches run the same search; only the fallback color used when no layer matches
        // differs, dark in night mode and light otherwise.
        TileLayerSettings layerSettings;
        Iterator it;

        if (Services.getSettings().nightMode) {
            it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    layerSettings = null;
                    break;
                }
                layerSettings = (TileLayerSettings) it.next();

                // A layer is skipped when its tile source has no levels or its offset is 0;
                // otherwise its offset becomes the color. Example: given a layer with 0 levels and
                // offset X, then a layer with 5 levels and offset Y, the second layer wins and Y
                // is set.
                if ((layerSettings.getTileSource().getLevelCount() == 0 || layerSettings.getOffset() == 0)) {
                } else {
                    break;
                }
            }
            mapModel.setBackgroundColor(layerSettings == null ? TileLayerBase.BACKGROUND_DARK : layerSettings.getOffset());
        } else {
            it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    layerSettings = null;
                    break;
                }
                layerSettings = (TileLayerSettings) it.next();

                if ((layerSettings.getTileSource().getLevelCount() == 0 || layerSettings.getOffset() == 0)) {
                } else {
                    break;
                }
            }
            mapModel.setBackgroundColor(layerSettings == null ? TileLayerBase.BACKGROUND_LIGHT : layerSettings.getOffset());
        }
    }

    /**
     * Writes the current view into the second store, then loads the view from the first; onEvent
     * passes argument 5 of a restoringEvent as the target and argument 2 as the source.
     */
    private void swapState(PrefStore prefStore, PrefStore prefStore2) {
        saveMapState(prefStore2);
        restoreMapState(prefStore);
    }

    /**
     * Sources are tried in this order: E7 integer keys, the only form that carries elevation; then
     * float keys; then Maps_Sto double keys; then the last known fix or the default location. Only
     * valid points are moved to, with zero animation time. Location and scale sit in separate try
     * blocks, so a failed location restore still lets the scale restore run.
     */
    private void restoreMapState(PrefStore prefStore) {
        try {
            GeoPoint position = mapModel.getCenterWrapper();
            if (prefStore.hasKey("Canvas_LngI")) {
                int lonE7 = prefStore.getInt("Canvas_LngI", position.getLonE7());
                int latE7 = prefStore.getInt("Canvas_LatI", position.getLatE7());
                double altitude = prefStore.getDouble("Canvas_EleF", Double.NaN);
                AltitudePoint point = new AltitudePoint();
                point.setPosition(lonE7, latE7);
                if (!Double.isNaN(altitude)) {
                    // NaN marks a missing elevation and leaves the point without altitude.
                    point.setTotalAltitude((float) altitude);
                }
                if (point.isValid()) {
                    mapModel.moveToLocationAnimated(point, MapCanvasView.SOURCE_NONE, 0L);
                }
            } else if (prefStore.hasKey("Canvas_Lng")) {
                float longitude = prefStore.getFloat("Canvas_Lng", (float) position.getLongitude());
                float latitude = prefStore.getFloat("Canvas_Lat", (float) position.getLatitude());
                AltitudePoint point = new AltitudePoint(longitude, latitude);
                if (point.isValid()) {
                    mapModel.moveToLocationAnimated(point, MapCanvasView.SOURCE_NONE, 0L);
                }
            } else if (prefStore.hasKey("Maps_Sto_Lon")) {
                double longitude = prefStore.getDouble("Maps_Sto_Lon", position.getLongitude());
                double latitude = prefStore.getDouble("Maps_Sto_Lat", position.getLatitude());
                AltitudePoint point = new AltitudePoint(longitude, latitude);
                if (point.isValid()) {
                    mapModel.moveToLocationAnimated(point, MapCanvasView.SOURCE_NONE, 0L);
                }
            } else {
                GeoPoint lastKnownLocation = LocationService.getLastKnownFixOr(context.getActivityHost().getContext(), SettingsSync.DEFAULT_LOCATION);
                // The move is skipped when the map already shows that position.
                if (!position.equalsPosition(lastKnownLocation)) {
                    mapModel.moveToLocationAnimated(lastKnownLocation, MapCanvasView.SOURCE_NONE, 0L);
                }
            }
        } catch (Throwable th) {
            AppLog.logException(this, th, "_doRestoreLocation_BT");
        }
        try {
            // Canvas_Zoom wins over Maps_Sto_Sca; with neither key present, the scale is left as
            // it is.
            if (prefStore.hasKey("Canvas_Zoom")) {
                mapModel.setScaleValue(prefStore.getDouble("Canvas_Zoom", mapModel.getScale()));
            } else if (prefStore.hasKey("Maps_Sto_Sca")) {
                mapModel.setScaleValue(prefStore.getDouble("Maps_Sto_Sca", mapModel.getScale()));
            }
        } catch (Throwable th) {
            AppLog.logException(this, th, "_doRestoreScale_BT");
        }
    }

    /**
     * Always writes the E7 form, so later restores take the first branch of restoreMapState.
     * Elevation is removed when the point has none, so an older stored value cannot come back.
     */
    private void saveMapState(PrefStore prefStore) {
        AltitudePoint point = mapModel.getCenterWrapper();
        prefStore.putInt("Canvas_LngI", point.getLonE7());
        prefStore.putInt("Canvas_LatI", point.getLatE7());
        if (point.hasAltitude()) {
            prefStore.putDouble("Canvas_EleF", (double) point.getAltitudeWithGeoid());
        } else {
            prefStore.remove("Canvas_EleF");
        }
        prefStore.putDouble("Canvas_Zoom", mapModel.getScale());
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        // The map is paused while its view is hidden and resumed before the view is shown.
        if (source == eventHub.beforeMapViewDisplayed) {
            mapModel.setPaused(false);
        } else if (source == eventHub.afterMapViewHidden) {
            mapModel.setPaused(true);
        } else if (source == mapListeners.paintersChanged) {
            setActiveLayer((ArrayList) args.getFirst());
        } else if (source == bus.displayChanged) {
            refreshCamera();
        } else if (source == bus.events) {
            // The preference store and the given value store are handed to mapModel.addLayers.
            ValueStore store = (ValueStore) args.getFirst();
            store.lookup(ResourceStrings.getString(StringResourceIds.maps_submenu_title));
            mapModel.addLayers(context.getSettings().getPrefStore(), store);
        } else if (source == settingsSource.afterSettingsKeyUpdatedEvent) {
            PrefStore store = (PrefStore) args.getFirst();
            String key = (String) args.getSecond();
            // The settings object is updated first, so that onSettingChanged reads the new values.
            settings.applySettings(store, key);
            onSettingChanged(key);
        } else if (source == settingsSource.beforeSettingsSavedEvent) {
            PrefStore store = (PrefStore) args.getFirst();
            mapModel.addLayer(store);
            saveMapState(store);
            store.putBoolean("Canvas_Inf", hasCoordinatesPanel());
            store.putBoolean("Canvas_Menu", getLocationController().isExpanded());
            // Rotation is kept only when the map is rotated with azimuth active; otherwise the key
            // is removed, so refreshCamera reads its NaN default.
            if (mapModel.getMapState().isRotated() && mapModel.getMapState().isAzimuthActive()) {
                store.putFloat("Canvas_Rot", mapModel.getMapState().getAzimuth());
            } else {
                store.remove("Canvas_Rot");
            }
            // Pitch is removed when the map is flat, so destroy falls back to 0.
            if (mapModel.getMapState().isPitched()) {
                store.putFloat("Canvas_Pitch", mapModel.getMapState().getPitch());
            } else {
                store.remove("Canvas_Pitch");
            }
            store.putBoolean("Maps_Mode_Off", offlineMode);
        } else if (source == mapEvents.restoringEvent) {
            swapState((PrefStore) args.get(2), (PrefStore) args.get(5));
        }
    }
}
