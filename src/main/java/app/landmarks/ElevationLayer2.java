/*
 * Owns the current workspace's DEM store and everything built on it: the centre-altitude updater,
 * the optional download status controller, the height label, the cached map items and the painters
 * created by map id. initialize() reads preferences, loads the store when it was loaded before,
 * and subscribes to the app, explorer, map and workspace events. uninitialize() unloads the store,
 * closes the helpers, removes the preferences and unsubscribes. Switching workspaces saves the
 * current settings, unloads the store and reloads it from the other workspace. Painters are saved
 * as "Dem:" plus the map id and rebuilt from that id.
 */
package app.landmarks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public class ElevationLayer2 implements ClickListener, UnloadableModule, EventListener{
	
	/**
	 * These preference keys are written when settings are saved and when workspaces switch. They
	 * are removed in uninitialize().
	 */
	private static final String SETTING_RESOLUTION = "Dem_Vis_Res";
	private static final String SETTING_DOWNLOAD_ENABLED = "Dem_Download";
	private static final String SETTING_DEM_LOADED = "Dem_Active";
	
	public static final SimpleModuleInfo INFO = new SimpleModuleInfo(StringResourceIds.maps_elevation_dem, 10, ResourceHelper.getDrawable(DrawableRes.app_action_map_24));

	/**
	 * This flag is read once when the class loads. When it is false, checkMenuItem is null, and
	 * every use of the menu item is guarded by this flag.
	 */
	private static final boolean AUTO_DOWNLOAD = AppEnvironment.uniqueSet.contains("Elevations.AutoDownload");

	private final CoreBuilder core;
	private final MapsMenuModule menuModule;
	private final Messenger navigation;
	private final SettingsEvents settingsEvents;
	private final WorkspaceManager workspaceManager;
	private final WorkspaceEvents workspaceEvents;
	private final MapScreenController mapScreen;
	private final MapEvents2 mapEvents2;
	private final MapCanvasView mapCanvas;
	private final MapEvents mapEvents;
	private final ExplorerEvents explorerEvents;

	private final DemEvents demEvents = new DemEvents();
	private final CheckMenuItem checkMenuItem;
	/**
	 * Public entry points that load, unload or query the store synchronize on this lock. The
	 * private loadDem() and unloadDem() take no lock themselves.
	 */
	private final Object lock = new Object();
	private DemStoreManager demStore = null;
	private ElevationInfoUpdater infoUpdater = null;
	private ElevationStatusController elevationStatus = null;

	/**
	 * This raw list holds ElevationMap items. getHeightMapItems() fills it lazily and
	 * clearMapItems() empties it, so it is rebuilt for each loaded store.
	 */
	private final ArrayList mapItems = new ArrayList();
	private DemMapItem demMapItem = null;
	private DemHeightLabel heightLabel = null;
	private final ElevationDetailsPresenter detailsPresenter;
	private final ElevationSelectionTracker selectionTracker;
	/**
	 * The default of 2 matches the "medium" entry of the details drop-down, whose entries run from
	 * 0 to 4.
	 */
	private int visResolution = 2;
	private boolean downloadEnabled = true;
	
	public ElevationLayer2(final CoreBuilder core) {
		menuModule = core.getNavigator().getModuleByClass(MapsMenuModule.class);
		this.core = core;
		navigation = core.getUiContext().getMessenger();
		settingsEvents = core.getSettings().getEvents();
		workspaceManager = core.getPagesController();
		workspaceEvents = workspaceManager.getEvents();
		mapScreen = core.getViewport();
		mapEvents2 = mapScreen.getEventHub();
		mapCanvas = mapScreen.getMapNavigation();
		mapEvents = mapCanvas.getListeners();
		explorerEvents = menuModule.getController().getEvents();
		detailsPresenter = new ElevationDetailsPresenter(this, menuModule.getDisplayedMaps());
		selectionTracker = new ElevationSelectionTracker(this, mapScreen);
		if (AUTO_DOWNLOAD) {
			checkMenuItem = new CheckMenuItem(StringResourceIds.maps_elevation_dem_download);
			// The menu item starts unchecked and disabled. loadDem() enables it and syncs its
			// check mark once a store exists.
			checkMenuItem.setChecked(false).setClickListener(this).setEnabled(false).setHelpKey(HelpUrls.getElevationsHelpUri());
		}
		else {
			checkMenuItem = null;
		}
	}
	
	public static ModuleDescriptor createDescriptor(final CoreBuilder core) {
		return new ElevationLayerFactory(
			core,
			21, 
			StringResourceIds.maps_elevation_title, 
			core)
			.setInfo(INFO)
			.setIcon(new IconRowDrawable(ResourceHelper.getDrawable(DrawableRes.app_action_map_24), ResourceHelper.getDrawable(DrawableRes.app_action_landmark_24)))
			.setTitle(
				"\u2022\u00A0" + ResourceStrings.getString(StringResourceIds.maps_features_elevations_download_description) + 
				"\n" + "\u2022\u00A0" + ResourceStrings.getString(StringResourceIds.maps_features_elevations_maps_description)
			)
			.setSubtitle(HelpUrls.getElevationsHelpUri());
	}

	@Override
	public void initialize(final ValueStore state, final boolean isProcessRestored) {
		detailsPresenter.register();
		selectionTracker.register();
		final PrefStore prefs = core.getSettings().getPrefStore();
		// The current field values are the defaults, so missing preferences keep 2 and true.
		visResolution = prefs.getInt(SETTING_RESOLUTION, visResolution);
		downloadEnabled = prefs.getBoolean(SETTING_DOWNLOAD_ENABLED, downloadEnabled);
		if (checkMenuItem != null) {
			menuModule.getMainMenu().getOptionsMenu().addItem(checkMenuItem, 99);
		}
		// SETTING_DEM_LOADED defaults to true, so the DEM loads on the first run unless the app
		// listener is disabled.
		if (prefs.getBoolean(SETTING_DEM_LOADED, true) && core.getAppListener().isEnabled()) {
			loadDem(workspaceManager.getCurrentWorkspace());
		}
		
		navigation.exitRequested.addListener(this, 99);
		settingsEvents.beforeSettingsSavedEvent.addListener(this);
		explorerEvents.explorerCreated.addListener(this, 0);
		explorerEvents.placeSaved.addListener(this);
		explorerEvents.placeRestored.addListener(this);
		mapEvents2.offlineModeChangedAlt.addListener(this);
		mapEvents.painterSaved.addListener(this);
		mapEvents.painterRestored.addListener(this);
		workspaceEvents.restoringEvent.addListener(this, 0);
		workspaceEvents.deletingEvent.addListener(this);
	}

	@Override
	public void uninitialize(final ValueStore state) {
		// deactivate() already unloads a loaded store. releaseLocked() then finds demStore null
		// and does nothing, except when deactivate() did not unload it.
		deactivate();
		releaseLocked();
		detailsPresenter.close();
		selectionTracker.close();
		if (checkMenuItem != null) {
			menuModule.getMainMenu().getOptionsMenu().removeItem(checkMenuItem);
		}
		final PrefStore prefs = core.getSettings().getPrefStore();
		// Removing the keys means a later initialize() starts from the defaults again.
		prefs.remove(SETTING_RESOLUTION);
		prefs.remove(SETTING_DOWNLOAD_ENABLED);
		prefs.remove(SETTING_DEM_LOADED);
		
		navigation.exitRequested.removeListener(this);
		settingsEvents.beforeSettingsSavedEvent.removeListener(this);
		explorerEvents.explorerCreated.removeListener(this);
		explorerEvents.placeSaved.removeListener(this);
		explorerEvents.placeRestored.removeListener(this);
		mapEvents2.offlineModeChangedAlt.removeListener(this);
		mapEvents.painterSaved.removeListener(this);
		mapEvents.painterRestored.removeListener(this);
		workspaceEvents.restoringEvent.removeListener(this);
		workspaceEvents.deletingEvent.removeListener(this);
	}

	private void releaseLocked() {
		synchronized (lock) {
			unloadDem();
		}
	}
	
	public DemEvents getDemEvents() { return demEvents; }
	
	public boolean isLoaded() {
		synchronized (lock) {
			return demStore != null;
		}
	}
	
	/**
	 * Loads only when no store exists. A CoreException is swallowed and leaves the store null. The
	 * availability event fires in both cases, outside the lock.
	 */
	public void init(final Context context) {
		synchronized (lock) {
			if (demStore == null) {
				try {
					core.getAppListener().onContextReady(context);
					loadDem(workspaceManager.getCurrentWorkspace());
				} catch (CoreException ex) { /* ignored */ }
			}
		}
		EventDispatcher.fireEvent(demEvents.afterDemAvailabilityChanged, this);
	}
	
	public void deactivate() {
		synchronized (lock) {
			if (demStore != null) {
				// The map items are passed to the canvas before unloadDem(), because unloadDem()
				// clears them.
				removeMapItems();
				unloadDem();
			}
		}
		// This event fires even when nothing was loaded, so listeners must recheck isLoaded().
		EventDispatcher.fireEvent(demEvents.afterDemAvailabilityChanged, this);
	}
	
	/**
	 * Does nothing when a store is already loaded. The order matters: the updater needs the store,
	 * the download needs the updater's view, and the menu item is enabled only after a store
	 * exists.
	 */
	private void loadDem(final NamedValue2 workspace) {
		if (demStore == null) {
			demStore = createDemSource(workspace);
			infoUpdater = new ElevationInfoUpdater(core.getViewport(), demStore);
			infoUpdater.register();
			if (AUTO_DOWNLOAD) {
				if (downloadEnabled) {
					applyInfoUpdater(infoUpdater, true);
				}
				checkMenuItem.setChecked(downloadEnabled);
				checkMenuItem.setEnabled(true);
			}
			updateContours(true);
			mapCanvas.postInvalidateCanvas();
		}
	}
	
	private void unloadDem() {
		if (demStore != null) {
			clearMapItems();
			// The status controller is closed before the updater whose downloader it was built on.
			// The store is closed only after its info view has been detached by the updater's
			// close().
			elevationStatus = Releaser.closeQuietly(elevationStatus);
			infoUpdater = Releaser.closeQuietly(infoUpdater);
			demStore.closeDemStore();
			demStore = null;
			if (AUTO_DOWNLOAD) {
				checkMenuItem.setEnabled(false);
			}
			updateContours(false);
			mapCanvas.postInvalidateCanvas();
		}
	}
	
	private DemStoreManager createDemSource(final NamedValue2 workspace) {
		return DemStoreManager.create(getDemPath(workspace));
	}
	
	/**
	 * The normalized workspace path is joined directly with "dem/". For example, "/data/ws/"
	 * becomes "/data/ws/dem/".
	 */
	public static final String getDemPath(final NamedValue2 workspace) {
		return workspace.getValue().getNormalizedPath() + "dem/";
	}

	/**
	 * The label exists only while details are on and the coordinates panel (which shows the altitude)
	 * is hidden; otherwise it is closed and nulled.
	 */
	private void updateContours(final boolean detailsEnabled) {
		if (detailsEnabled && !mapScreen.hasCoordinatesPanel()) {
			// The null check stops a second label from being created and registered when the label
			// is already shown.
			if (heightLabel == null) {
				heightLabel = new DemHeightLabel(mapScreen);
				heightLabel.register();
			}
		}
		else if (heightLabel != null) {
			heightLabel = Releaser.closeQuietly(heightLabel);
		}
	}
	
	public boolean isFlagEnabled() {
		return AUTO_DOWNLOAD;
	}
	
	public boolean isDownloadEnabled() {
		return downloadEnabled;
	}
	
	/**
	 * Does nothing when the value is unchanged. Without AUTO_DOWNLOAD only the flag changes. With
	 * no store loaded, the new value takes effect at the next loadDem().
	 */
	public void setDownloadEnabled(final boolean enabled) {
		synchronized (lock) {
			if (enabled != downloadEnabled) {
				downloadEnabled = enabled;
				if (AUTO_DOWNLOAD) {
					if (infoUpdater != null) {
						applyInfoUpdater(infoUpdater, enabled);
					}
					checkMenuItem.setChecked(downloadEnabled);
				}
			}			
		}
	}
	
	private void applyInfoUpdater(final ElevationInfoUpdater infoUpdater, final boolean enabled) {
		// Enabling starts the info view's download against the canvas and attaches a status
		// controller to that view's downloader. Disabling closes the controller and detaches the
		// view.
		if (enabled) {
			infoUpdater.getInfoItem().startDownload(mapCanvas);
			elevationStatus = new ElevationStatusController(core.getViewport(), infoUpdater, infoUpdater.getInfoItem().getDownloader());
			elevationStatus.onAttach();
			mapCanvas.postInvalidateCanvas();
		}
		else {
			elevationStatus = Releaser.closeQuietly(elevationStatus);
			infoUpdater.getInfoItem().detach();
		}
	}
	
	/**
	 * Returns null while no store is loaded. ElevationLayerHolder.releaseMap() detaches the
	 * returned views.
	 */
	public DemView findMapLayer(final String name) {
		synchronized (lock) {
			return demStore != null ? demStore.requestInstance(name) : null;
		}
	}
	
	public int getVisResolution() {
		return visResolution;
	}
	
	/**
	 * The canvas is reloaded only when the DEM colour map is on it. Otherwise the new value is
	 * used the next time that map is painted.
	 */
	public void setVisResolution(final int value) {
		if (value != visResolution) {
			visResolution = value;
			if (demMapItem != null && mapCanvas.containsMap(demMapItem)) {
				mapCanvas.reloadAllCanvas();
			}
		}
	}
	
	/**
	 * The painter is null when its map needs the store and no store is loaded, and in that case
	 * nothing is shown.
	 */
	public void paintMapLayer(final ElevationMap mapSource, final int scrollMode) {
		final TileLayerSettings painter = createPainter(mapCanvas, mapSource);
		if (painter != null) {
			menuModule.getSubmenu().showMap(painter, null, scrollMode);			
		}
	}
	
	private void removeMapItems() {
		if (demMapItem != null) {
			mapCanvas.setMainMap(demMapItem);
		}
		if (!mapItems.isEmpty()) {
			for (final ElevationMap item : (ArrayList<ElevationMap>)mapItems) {
				mapCanvas.setMainMap(item);
			}
		}
	}
	
	private void clearMapItems() {
		demMapItem = null;
		mapItems.clear();
	}
	
	/**
	 * The DEM item is created lazily, and stays null while no store exists. clearMapItems() drops
	 * it on unload.
	 */
	private DemMapItem getDemMapItem() {
		if (demMapItem == null && demStore != null) {
			demMapItem = new DemMapItem(
				"DEM", 
				ResourceStrings.getString(StringResourceIds.maps_elevation_dem_map),
				ResourceHelper.getDrawable(DrawableRes.maps_online_preview_dem),
				demStore
			);
		}
		return demMapItem;
	}
	
	/**
	 * The result holds zero items when no store is loaded, and one item otherwise.
	 */
	public ArrayList getActiveMapItems() {
		synchronized (lock) {
			final ArrayList result = new ArrayList();
			final DemMapItem demItem = getDemMapItem();
			if (demItem != null) {
				result.add(demItem);
			}
			return result;
		}
	}

	/**
	 * The list is built lazily, and only while a store exists. It has five sources, or six when
	 * tracing adds contours. Ids ending in "_L" pass true as the last argument. The shared list
	 * itself is returned, not a copy.
	 */
	public ArrayList getHeightMapItems() {
		if (mapItems.isEmpty() && demStore != null) {
			mapItems.add(new BuiltinMapSource(
					workspaceManager, 
					"DEM_HEIGHTS", 
					ResourceStrings.getString(StringResourceIds.maps_elevation_map_heights),
					ResourceHelper.getDrawable(DrawableRes.maps_online_preview_heigths),
					false
			));
			mapItems.add(new BuiltinMapSource(
					workspaceManager, 
					"DEM_TERRAIN", 
					ResourceStrings.getString(StringResourceIds.maps_elevation_map_terrain),
					ResourceHelper.getDrawable(DrawableRes.maps_online_preview_terrain),
					false
			));
			mapItems.add(new BuiltinMapSource(
					workspaceManager, 
					"DEM_HILLSHADE_L", 
					ResourceStrings.getString(StringResourceIds.maps_elevation_map_hillshade),
					ResourceHelper.getDrawable(DrawableRes.maps_online_preview_hill),
					true
			));
			if (AppLog.traceEnabled) {
				mapItems.add(new BuiltinMapSource(
						workspaceManager, 
						"DEM_CONTOURS_L", 
						"* Contours *",
						ResourceHelper.getDrawable(DrawableRes.maps_online_preview_cont),
						true
				));				
			}
			mapItems.add(new BuiltinMapSource(
					workspaceManager, 
					"DEM_SLOPES_L", 
					ResourceStrings.getString(StringResourceIds.maps_elevation_map_slopes),
					ResourceHelper.getDrawable(DrawableRes.maps_online_preview_slopes),
					true
			));
			mapItems.add(new BuiltinMapSource(
					workspaceManager, 
					"DEM_LOCAL_HEIGHTS", 
					ResourceStrings.getString(StringResourceIds.maps_elevation_map_sensitive),
					ResourceHelper.getDrawable(DrawableRes.maps_online_preview_sensitive),
					false
			));
		}
		return mapItems;
	}
	
	private TileLayerSettings createPainter(final MapCanvasView mapCanvas, final ElevationMap mapItem) {
		// Every DEM-backed id needs a view from the store and yields null while none is loaded.
		// EGM96, MAGDECL, CNOFFSET and NADOFFSET do not use the store. Any other id throws.
		if ("DEM".equals(mapItem.getId())) {
			final DemView mapLayer = findMapLayer(mapItem.getId());
			return mapLayer != null ? new ColorGridLayer(this, mapLayer, (ElevationMapItem)mapItem, mapCanvas) : null;
		}
		else if ("DEM_HEIGHTS".equals(mapItem.getId())) {
			final DemView mapLayer = findMapLayer(mapItem.getId());
			return mapLayer != null ? new HeightsPainter(this, mapLayer, (BuiltinMapSource)mapItem, mapCanvas) : null;
		}
		else if ("DEM_LOCAL_HEIGHTS".equals(mapItem.getId())) {
			final DemView mapLayer = findMapLayer(mapItem.getId());
			return mapLayer != null ? new LocalHeightsPainter(this, mapLayer, (BuiltinMapSource)mapItem, mapCanvas) : null;
		}
		else if ("DEM_TERRAIN".equals(mapItem.getId())) {
			final DemView mapLayer = findMapLayer(mapItem.getId());
			return mapLayer != null ? new TerrainPainter(this, mapLayer, (BuiltinMapSource)mapItem, mapCanvas) : null;
		}
		else if ("DEM_HILLSHADE_L".equals(mapItem.getId())) {
			final DemView mapLayer = findMapLayer(mapItem.getId());
			return mapLayer != null ? new HillshadePainter(this, mapLayer, (BuiltinMapSource)mapItem, mapCanvas) : null;
		}
		else if ("DEM_CONTOURS_L".equals(mapItem.getId())) {
			final DemView mapLayer = findMapLayer(mapItem.getId());
			return mapLayer != null ? new ContoursPainter(this, mapLayer, (BuiltinMapSource)mapItem, mapCanvas) : null;
		}
		else if ("DEM_SLOPES_L".equals(mapItem.getId())) {
			final DemView mapLayer = findMapLayer(mapItem.getId());
			return mapLayer != null ? new SlopesPainter(this, mapLayer, (BuiltinMapSource)mapItem, mapCanvas) : null;
		}
		else if ("EGM96".equals(mapItem.getId())) {
			return new GeoidPainter((ElevationMapItem)mapItem);
		}
		else if ("MAGDECL".equals(mapItem.getId())) {
			return new DeclinationLayer((ElevationMapItem)mapItem);
		}
		else if ("CNOFFSET".equals(mapItem.getId())) {
			return new ElevationGridLayer((ElevationMapItem)mapItem);
		}
		else if ("NADOFFSET".equals(mapItem.getId())) {
			return new DatumShiftLayer((ElevationMapItem)mapItem);
		}
		else {
			throw new RuntimeException("Undefined elevation map '" + mapItem.getId() + "'"); 
		}
	}
	
	private String mapItemKey(final ElevationMap mapItem) {
		// For example, the terrain map is saved as "Dem:DEM_TERRAIN".
		return "Dem:" + mapItem.getId();
	}

	/**
	 * "DEM" is resolved through the DEM item, and the other ids through the height map list. Ids
	 * in neither list, such as EGM96, log a concern and return null. This also happens for every
	 * id while no store is loaded, since both lookups are then empty.
	 */
	private TileLayerSettings restorePainter(final MapCanvasView mapCanvas, final String id) {
		if (StringUtils.equalsNullSafe(id, "DEM")) {
			final DemMapItem mapItem = getDemMapItem();
			if (mapItem != null) {
				return createPainter(mapCanvas, mapItem);
			}
		}
		ElevationMap mapItem;
		for (Iterator iterator = getHeightMapItems().iterator(); iterator.hasNext();) {
			mapItem = (ElevationMap)iterator.next();
			if (StringUtils.equalsNullSafe(id, mapItem.getId())) {
				return createPainter(mapCanvas, mapItem);
			}
		}
		AppLog.logSilentConcern(this, "_onRestorePainterOpt_BT", "could not restore elevation map '"+id+"'!");
		return null;
	}
	
	private void restoreSettings(final NamedValue2 workspace, final PrefStore previousSettings, final PrefStore currentSettings) {
		synchronized (lock) {
			// The values in force are written to currentSettings before unloading. The values to
			// apply are then read from previousSettings, falling back to the values in force.
			currentSettings.putInt(SETTING_RESOLUTION, visResolution);
			currentSettings.putBoolean(SETTING_DOWNLOAD_ENABLED, downloadEnabled);
			currentSettings.putBoolean(SETTING_DEM_LOADED, isLoaded());
			unloadDem();
			visResolution = previousSettings.getInt(SETTING_RESOLUTION, visResolution);
			downloadEnabled = previousSettings.getBoolean(SETTING_DOWNLOAD_ENABLED, downloadEnabled);
			if (previousSettings.getBoolean(SETTING_DEM_LOADED, true) && core.getAppListener().isEnabled()) {
				loadDem(workspace);
			}
		}
	}
	
	private void onWorkspaceDeleted(final NamedValue2 workspace) {
		try {
			synchronized (lock) {
				// A separate store is opened on the deleted workspace's path only to clear its
				// data. Any Throwable is logged, so the workspace deletion still goes ahead.
				createDemSource(workspace).clearStoredData();
			}
		}
		catch (Throwable ex) {
			AppLog.logSilentConcern(this, "_onWorkspaceDeleted", AppLog.describe(ex));
		}
	}

	@Override
	public void onClick_UIT(final Object sender, final int id) {
		if (sender == checkMenuItem) {
			setDownloadEnabled(checkMenuItem.isChecked());
		}
	}

	@Override
	public void onEvent(final EventSource2 ev, final EventArgs args) {
		if (ev == explorerEvents.explorerCreated) {
			AppLog.debugCall(this, "onExplorerCreated");
			// One DemManager is created for each explorer, and no reference to it is kept here.
			new DemManager(core, menuModule, this, args.getFirst(ExplorerController.class));
		}
		else if (ev == mapEvents.painterSaved) {
			final TileLayerSettings painter = args.getFirst(TileLayerSettings.class);
			// Only painters whose tile source is an elevation map are claimed. The others are left
			// for other listeners.
			if (painter != null && painter.getTileSource() instanceof ElevationMap) {
				args.setResult(mapItemKey((ElevationMap)painter.getTileSource()));
			}
		}
		else if (ev == mapEvents.painterRestored) {
			final String type = args.getFirst(String.class);
			final String value = args.getSecond(String.class);
			// Both the "Dem" and "Ele" type tags restore through the same id lookup.
			if ("Dem".equals(type) || "Ele".equals(type)) {
				 args.setResult(restorePainter(mapCanvas, value));
			}
		}
		else if (ev == explorerEvents.placeSaved) {
			// This is an exact class match, so subclasses of DemProvider are not saved here.
			if (args.getFirst().getClass() == DemProvider.class) {
				args.setResult("DemData|");
			}
		}
		else if (ev == explorerEvents.placeRestored) {
			if (args.find(String.class).equals("DemData")) {
				args.setResult(new DemProvider());
			}
		}
		else if (ev == workspaceEvents.restoringEvent) {
			// The workspace is the first argument. The two preference stores are taken from
			// argument positions 2 and 5.
			restoreSettings(args.getFirst(NamedValue2.class), args.<PrefStore>getArg(2, PrefStore.class), args.<PrefStore>getArg(5, PrefStore.class));
		}
		else if (ev == workspaceEvents.deletingEvent) {
			onWorkspaceDeleted(args.<NamedValue2>find(NamedValue2.class)); 
		}
		else if (ev == settingsEvents.beforeSettingsSavedEvent) {
			final PrefStore prefs = args.getFirst(PrefStore.class);
			prefs.putInt(SETTING_RESOLUTION, visResolution);
			prefs.putBoolean(SETTING_DOWNLOAD_ENABLED, downloadEnabled);
			// The loaded state is saved so that the next initialize() loads the store only if it
			// was loaded at save time.
			prefs.putBoolean(SETTING_DEM_LOADED, isLoaded());
		}
		else if (ev == navigation.exitRequested) {
			// Exit releases the store without firing the availability event.
			releaseLocked();
		}
		else if (ev == mapEvents2.offlineModeChangedAlt) {
			// The coordinates panel shows the altitude itself, so the label is re-evaluated when it comes or goes.
			updateContours(isLoaded());
			mapCanvas.postInvalidateCanvas();
		}
	}
}
