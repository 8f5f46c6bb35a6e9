/*
 * Adds image calibration to the maps module. It registers a file factory so explorers recognize
 * image files, adds Calibrate entries to the map and layer menus, and imports image files arriving
 * through the messenger stream. initialize subscribes to four events and uninitialize removes the
 * same four; onEvent and handle dispatch by comparing the sender's identity. Images are imported
 * with ImageCalibrationImporter, whose result returns through loadImportedMap. calibrateMap shows
 * a calibration layer and runs CalibrationController, and terminateCalibration later reloads the
 * calibrated map from its file.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class MapsCalibrationFeature
implements
    UnloadableModule,
    ActionHandler,
    EventListener {

    /**
     * The title lists the decodable suffixes: a fixed base set, plus WebP and HEIC/HEIF only when
     * the platform can decode them. The same core is passed as both host and core.
     */
    public static ModuleDescriptor createDescriptor(
        CoreBuilder core) {
        String suffixes = "*.jpg, *.png, *.gif, *.bmp";
        if (Compat.supportsWebpDecode()) {
            suffixes += ", *.webp";
        }
        if (Compat.supportsHeicDecode()) {
            suffixes += ", *.heic, *.heif";
        }
        return new CalibrationFeatureFactory(
            core,
            32,
            ResourceStrings.getString(
                StringResourceIds.core_features_add_support_1p,
                "JPG/PNG Calibration"),
            core)
            .setInfo(MapsMenuModule.MENU_ITEM)
            .setIcon(
                new IconRowDrawable(
                    ResourceHelper.getDrawable(
                        DrawableRes.app_action_import_24),
                    ResourceHelper.getDrawable(
                        DrawableRes.app_action_map_24)))
            .setTitle(
                "\u2022\u00a0"
                    + ResourceStrings.getString(
                        StringResourceIds.maps_features_display_description_1p,
                        suffixes))
            .setSubtitle(
                HelpUrls.getMapsCalibrateHelpUri());
    }

    private final MapImportModule importModule;
    private final PgdMapProvider provider;
    final CoreBuilder core;
    private final SideViewLayerEvents mapEvents;
    private final MapCanvasView mapView;
    private final ImportableMapsEvents importEvents;
    private final OnboardMapProvider onboardProvider;
    private final OnboardMenuEvents menuEvents;

    /**
     * Modules are fetched by id and cast directly. importModule must be resolved first, because
     * mapEvents, importEvents and onboardProvider all come from it, and menuEvents comes from
     * onboardProvider.
     */
    public MapsCalibrationFeature(
        CoreBuilder host) {
        importModule = (MapImportModule)
            host.getNavigator().getModuleById(
                26);
        provider = (PgdMapProvider)
            host.getNavigator().getModuleById(
                30);
        core = host;

        mapEvents = importModule.getMapModule().getMapEvents();
        mapView = core.getViewport().getMapNavigation();

        importEvents
            = importModule.getRegistry();
        onboardProvider = importModule.getMapStore();
        menuEvents = onboardProvider.getProviderRegistry();
    }

    /**
     * These four subscriptions must match the removals in uninitialize one for one, or events
     * would keep reaching an unloaded module.
     */
    @Override
    public void initialize(
        ValueStore config,
        boolean activation) {
        importEvents
            .scannerRequestEvent
            .addListener(this);
        menuEvents
            .mapMenuDisplayed
                .addListener(this);
        mapEvents
            .sideViewLayersListMenuDisplayed
                .addListener(this);
        core.getMessenger().streamTarget.addListener(this);
    }

    @Override
    public void uninitialize(
        ValueStore config) {
        importEvents
            .scannerRequestEvent
                .removeListener(this);
        menuEvents
            .mapMenuDisplayed
                .removeListener(this);
        mapEvents
            .sideViewLayersListMenuDisplayed
                .removeListener(this);
        core.getMessenger().streamTarget.removeListener(this);
    }

    /**
     * Builds the base geographic projection from fixed arguments. ImageCalibrationImporter uses it
     * as the target frame for image corner points.
     */
    public static CoordinateOperation createProjection() {
        return ProjectionFactory.createProjection(
            "EPSG:1024",
            "EPSG:1024",
            null,
            Ellipsoids.WGS84,
            ProjectionSettings.createDefault());
    }

    /**
     * A null file means the item's file is gone. That case is only logged and no import starts.
     */
    public void calibrateSelectedFile(
        ExplorerController mapData,
        CalibratableMapFile mapFile) {
        if (mapFile.getFile() != null) {
            new ImageCalibrationImporter(
                core,
                onboardProvider,
                this)
                .importMap(
                    mapData,
                    LocalFile.forFile(mapFile.getFile()),
                    null);
        } else {
            AppLog.logConcern(
                this,
                "onCalibratableMapSelected_UIT",
                "File is deleted!");
        }
    }

    /**
     * Loads every map in the file and uses only the last one. A map without calibration data goes
     * into calibration, while one that has it is displayed directly. loaded becomes true as soon
     * as a map exists, whatever calibrateMap returns. An empty file shows a failure dialog and
     * returns false.
     */
    public boolean loadImportedMap(
        UiContext host,
        File file)
        throws IOException {
        PgdMapLoader loader
            = provider.getLoader();
        ArrayList<PgdMap> maps
            = loader.loadMaps(file);
        boolean loaded = false;
        if (maps.size() > 0) {
            // Load last map
            PgdMap map
                = maps.get(maps.size() - 1);
            if (!hasCalibrationData(map)) {
                calibrateMap(map);
            } else {
                provider.displayMap(
                    map,
                    map.getDataSource(),
                    0.0D,
                    0);
            }
            loaded = true;
        } else {
            Dialogs.showActionFailedDialog(
                host,
                "load-imported-map");
        }
        return loaded;
    }

    /**
     * Only the presence of the key is checked, not its contents.
     */
    private boolean hasCalibrationData(
        PgdMap map) {
        return
            map.getMetadata().hasKey(
                "calibration-data");
    }

    /**
     * Adds a calibration layer for the map, then looks up the view's settings for that raster. If
     * the view holds no settings for it, a failure dialog is shown and false is returned, and no
     * controller is created.
     */
    private boolean calibrateMap(
        PgdMap map) {
        boolean result = true;
        CalibrationRasterMap initMap
            = new CalibrationRasterMap(
                provider,
                map);
        CalibrationMapLayer layer
            = new CalibrationMapLayer(initMap);
        // Display calibration layer
        mapView.addTileAt(
            layer,
            null,
            1);
        mapView.getMainMap();
        TileLayerSettings viewMap
            = mapView.getTile(initMap);
        if (viewMap != null) {
            // Run calibration
            new CalibrationController(
                this,
                core.getViewport(),
                initMap,
                viewMap)
                .dispose();

        } else {
            Dialogs.showActionFailedDialog(
                core.getHost(),
                "file-based-calibrate");
            result = false;
        }
        return result;
    }

    /**
     * Makes the calibration raster the main map. It then evicts the file tile cache and the item
     * cache for it, so reloaded tiles come from disk. Finally it reloads the maps from the same
     * file. Any throwable along the way is logged silently.
     */
    public void terminateCalibration(
        CalibrationRasterMap initMap) {
        try {
            mapView.setMainMap(initMap);
            // Clear file caches of image tiles
            MultichannelFileCache.evict(
                initMap.getFilePath());
            ItemCache2.remove(
                initMap.getId());
            PgdMapLoader loader
                = provider.getLoader();
            ArrayList<PgdMap> maps
                = loader.loadMaps(initMap.getFile());
            // Maps are matched to the calibrated one by id (file and band count), ignoring case.
            // The first match is displayed. With no match, only a warning is logged.
            for (PgdMap map : maps) {
                if (StringUtils.equalsIgnoreCaseNullSafe(
                    map.getId(),
                    initMap.getId())) {
                    // Reload calibrated map
                    provider.displayMap(
                        map,
                        null,
                        -1.0D,
                        1);
                    mapView.getMainMap();
                    return;
                }
            }
            AppLog.logWarning(
                this,
                "doTerminateCalibration_UIT",
                "Mismatching maps!");
        } catch (Throwable e) {
            AppLog.logSilentException(
                this,
                e,
                "doTerminateCalibration_UIT");
        }
    }

    /**
     * The onboard dialog is shown before calibrating. A CoreException from either step is
     * swallowed and reported as false. The map becomes the main map only when calibrateMap
     * succeeds.
     */
    boolean tryCalibrate(
        UiContext host,
        PgdMap map) {
        try {
            onboardProvider.showDialog(host);
            if (calibrateMap(map)) {
                mapView.setMainMap(map);
                return true;
            }
        } catch (CoreException e) {
            // ignored: reported as not calibrated
        }
        return false;
    }

    /**
     * The Calibrate item is offered only for maps that already carry calibration data. This is the
     * opposite of loadImportedMap, which starts calibration for maps without it.
     */
    private void addCalibrateMenuItem(
        ExplorerController mapData,
        ActionDialog dialog,
        PgdMap onboardMap,
        MenuItems items) {
        if (hasCalibrationData(onboardMap)) {
            CalibrateMenuAction action
                = new CalibrateMenuAction(
                    this,
                    this,
                    mapData,
                    onboardMap);
            ListItem description
                = items.addItem(
                    StringResourceIds.maps_context_menu_calibrate,
                    DrawableRes.app_action_maps_calibrate_24,
                    action);
            description.setWeight(49);
        }
    }

    /**
     * Side-view layer variant. It uses CalibrateFileAction, which takes its UI context from the
     * core host rather than an explorer.
     */
    private void addCalibrateMenuEntry(
        MenuItems items,
        PgdMap onboardMap) {
        if (hasCalibrationData(onboardMap)) {
            CalibrateFileAction action
                = new CalibrateFileAction(
                    this,
                    this,
                    onboardMap);
            ListItem description
                = items.addItem(
                    StringResourceIds.maps_context_menu_calibrate,
                    DrawableRes.app_action_maps_calibrate_24,
                    action);
            description.setWeight(0);
        }
    }

    /**
     * For scanner requests, the first argument is the factory list and gets a new factory
     * appended. For map menus, arguments one to three are the explorer, dialog and map, and
     * argument 5 is the item list. For side-view menus, argument two is the layer settings and
     * argument three the items. Both menu cases act only on PgdMap sources.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onEvent(
        EventSource2 sender,
        EventArgs args) {
        if (sender ==
            importEvents.scannerRequestEvent) {
            ((ArrayList<MapItemFactory>)
                args.getFirstArg())
                .add(
                    new CalibratableFileFactory(this));
        } else if (sender ==
            menuEvents.mapMenuDisplayed) {
            if (args.getThirdArg()
                instanceof PgdMap) {
                ExplorerController controller
                    = (ExplorerController)
                        args.getFirstArg();
                ActionDialog dialog
                    = (ActionDialog)
                        args.getSecondArg();
                PgdMap map
                    = (PgdMap)
                        args.getThirdArg();
                MenuItems items
                    = (MenuItems)
                        args.getArg(5);
                addCalibrateMenuItem(
                    controller,
                    dialog,
                    map,
                    items);
            }
        } else if (sender ==
            mapEvents.sideViewLayersListMenuDisplayed) {
            TileLayerSettings settings
                = (TileLayerSettings)
                    args.getSecondArg();
            if (settings.getTileSource()
                instanceof PgdMap) {
                PgdMap map
                    = (PgdMap) settings.getTileSource();
                MenuItems items
                    = (MenuItems)
                        args.getThirdArg();
                addCalibrateMenuEntry(
                    items,
                    map);
            }
        }
    }

    /**
     * Compares the stream type, ignoring case, with each supported extension and imports on the
     * first match, otherwise returning false. If an error occurs, ErrorHandler gets the first
     * chance to deal with it and a message dialog is the fallback; either way the method then
     * returns true, so a failed stream still counts as handled.
     */
    private boolean handleSupportedIntent(
        StorageFile file,
        String type) {
        boolean handled = true;
        try {
            for (String suffix
                : CalibratableFileFactory.supportedExtensions) {
                if (StringUtils.equalsIgnoreCaseNullSafe(
                    type,
                    suffix)) {
                    new ImageCalibrationImporter(
                        core,
                        onboardProvider,
                        this)
                        .importMap(
                            core.getHost(),
                            file,
                            null);

                    return true;
                }
            }
            return false;
        } catch (Throwable t) {
            if (!ErrorHandler
                .handleError(
                    core.getHost(),
                    t)) {
                Dialogs.showOkMessageDialog(
                    core.getHost(),
                    ResourceStrings.getString(
                        StringResourceIds
                            .core_toolkit_error_intent_input_s),
                    null,
                    AppLog.describe(t));
            }
        }
        return handled;
    }

    /**
     * Only the messenger stream target is handled; any other sender returns false.
     */
    @Override
    public boolean handle(
        EventSource2 sender,
        EventArgs args) {
        if (sender ==
            core.getMessenger().streamTarget) {
            StorageFile file
                =
                    args.getArgOf(
                        StorageFile.class);
            String suffix
                =
                    args.getArgOfType(
                        String.class);
            return
                handleSupportedIntent(
                    file,
                    suffix);
        }
        return false;
    }
};
