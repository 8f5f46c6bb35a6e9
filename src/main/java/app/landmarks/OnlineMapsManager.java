/*
 * Wires online maps into the map screen as a module. The constructor gathers services from the
 * core and subscribes to messenger events. It also creates the preview tracker, adds a hidden
 * offline toggle to the options menu, attaches the metadata presenter and bolt listener, and loads
 * tile URL parameters. initialize then subscribes to workspace, canvas, explorer, offline-mode and
 * side-view events, and onEvent dispatches them by source. Offline mode goes from the toggle into
 * the viewport config, and back from offlineModeChanged into every online layer and the infobox.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class OnlineMapsManager implements //
		ClickListener, BasicModule, EventListener {

	/**
	 * Read once when the class loads, so changing the setting later has no effect on a running
	 * process.
	 */
	private static final boolean offlineInfoboxEnabled = AppEnvironment.registry.getBoolean("core.offline_mode.display_infobox", true);

	private final Messenger context;
	private final MapScreenController config;
	private final MapEvents2 network;
	private final MapsMenuModule mapsService;
	private final ExplorerEvents explorer;
	private final SideViewLayerEvents workspace;
	private final WorkspaceEvents eventBus;
	private final WorkspaceManager settings;
	private final MapPreviewTracker previewTracker;
	private final MapCanvasView layerManager;
	private final CheckMenuItem offlineToggle;
	private final MapEvents cache;
	/**
	 * Created here and handed out by getListeners; this class never fires it.
	 */
	private final DrawerFilledEvents listeners = new DrawerFilledEvents();

	/**
	 * Non-null only while the offline infobox is shown; updateOfflineInfobox creates and closes
	 * it.
	 */
	private MenuLabel offlineInfobox = null;

	public OnlineMapsManager(CoreBuilder core) {
		super();
		mapsService = core.getNavigator().getModuleByClass(MapsMenuModule.class);
		context = core.getMessenger();
		context.events.addListener(this);
		config = core.getViewport();
		network = config.getEventHub();
		workspace = mapsService.getMapEvents();
		explorer = mapsService.getController().getEvents();
		settings = core.getPagesController();
		eventBus = settings.getEvents();
		MapScreenController canvasManager = core.getViewport();
		layerManager = canvasManager.getMapNavigation();
		cache = layerManager.getListeners();
		previewTracker = new MapPreviewTracker(core.getUiContext(), canvasManager, mapsService, this);

		// The toggle starts hidden and checked from the current offline mode. updateOfflineInfobox
		// shows it only when a cacheable source is present.
		offlineToggle = new CheckMenuItem(StringResourceIds.maps_submenu_only_use_local_storage);
		offlineToggle //
				.setChecked(config.isOfflineMode()) //
				.setShouldBeOff(true) //
				.setClickListener(this) //
				.setHelpKey(HelpUrls.getCheckCoverageHelpUri()) //
				.setVisible(false);
		mapsService.getMainMenu().getOptionsMenu().addItem(offlineToggle, 0);

		// The presenter is kept alive only by its own registration on the details event.
		new MapMetadataPresenter(mapsService.getDisplayedMaps());
		new OnlineBoltListener(mapsService, this);

		// Parameters load here and again on every messenger event, so later setting changes are
		// picked up.
		loadMapIds();
		ConfigParser.verbose = AppEnvironment.registry.getBoolean("maps.debug", false);
	}

	public static ModuleDescriptor create(CoreBuilder core) {
		return new OnlineMapsFactory(core, StringResourceIds.maps_online_provider_title, core).setInfo(MapsMenuModule.MENU_ITEM);
	}

	@Override
	public void initialize(ValueStore aState, boolean afterCrash) {
		// savingEvent is subscribed at priority 0; the other listeners use the default
		// registration.
		eventBus.savingEvent.addListener(this, 0);
		eventBus.deletingEvent.addListener(this);
		cache.paintersChanged.addListener(this);
		explorer.explorerCreated.addListener(this);
		network.offlineModeChanged.addListener(this);
		workspace.sideViewLayersListMenuDisplayed.addListener(this);
	}

	public DrawerFilledEvents getListeners() {
		return listeners;
	}

	private void loadMapIds() {
		try {
			// Each entry is split at its first colon, so "tiles:a:b" sets parameter tiles to
			// "a:b", and entries without a colon are skipped. Legacy ids are read afterwards, so
			// they see the new values. Any failure is logged and leaves the parameters set so far
			// in place.
			ArrayList<String> params = (ArrayList<String>) AppEnvironment.registry.getAll("maps.features.onlinemaps.param");
			if (params != null) {
				for (String lst : params) {
					int pos = lst.indexOf(":");
					if (pos >= 0) {
						ParamTileUrl.setParam(lst.substring(0, pos), lst.substring(pos + 1), true);
					}
				}
			}
			loadLegacyMapIds();
		} catch (Throwable ignore) {
			AppLog.logSilentConcern(this, "_updateMapsIds", "failed to retrieve maps ids: " + AppLog.describe(ignore));
		}
	}

	private void loadLegacyMapIds() {
		try {
			VersionedUrlBuilder.setVersions(ParamTileUrl.getParam("google-m"), ParamTileUrl.getParam("google-t"), ParamTileUrl.getParam("google-v"));
			KeyedUrlBuilder.setTokens(ParamTileUrl.getParam("bing-og"), ParamTileUrl.getParam("bing-g"));
		} catch (Throwable e) {
			AppLog.logSilentConcern(this, "_updateLegacyMapsIds", AppLog.describe(e));
		}
	}

	public MapPreviewTracker getPreviewTracker() {
		return previewTracker;
	}

	public MapCanvasView getLayerManager() {
		return layerManager;
	}

	public WorkspaceManager getSettings() {
		return settings;
	}

	/**
	 * True when the canvas already contains the map.
	 */
	public boolean canAddLayer(MapSource mapconfig) {
		return layerManager.containsMap(mapconfig);
	}

	public void addLayer(MapSource mapconfig) {
		layerManager.setMainMap(mapconfig);
	}

	public void showMessage(Explorer app, Object message) {
		mapsService.showPlace(app, message);
	}

	@SuppressWarnings("synthetic-access")
	public void loadPreview(Explorer app, OnlineMapItem aMapItem, int loadLayersFlag) {
		// The callback routes the display action back into loadLayer; a null app throws before the
		// submenu is reached.
		MapDisplayAction callback = new MapLoadCallback(this, aMapItem);
		mapsService.getSubmenu().displayMap(app.getActivity(), aMapItem, loadLayersFlag, callback, new RefreshTask2(Objects.requireNonNull(app), this));
	}

	@SuppressWarnings("synthetic-access")
	public void loadLayer(UiContext app, OnlineMapItem aLayer, int loadLayersFlag, Coordinate aReplacedLayerId) {
		// An overlay map becomes one OnlineTileLayer per source, all shown together. Each source
		// must be an OnlineMapItem for the cast, and an empty overlay list shows nothing. Layers
		// take the current offline mode when they are created.
		if (aLayer.hasOverlays()) {
			TileSourceList g = aLayer.getOverlays();
			ArrayList<TileLayerSettings> lst = new ArrayList<>();
			for (TileSource3 m : g.getSources()) {
				lst.add(new OnlineTileLayer(m, layerManager, config.isOfflineMode()));
				((OnlineMapItem) m).clearPreview();
			}
			if (lst.size() > 0) {
				mapsService.getSubmenu().showMaps(lst, aReplacedLayerId, 0, loadLayersFlag);
			}
		} else {
			OnlineTileLayer nl = new OnlineTileLayer(aLayer, layerManager, config.isOfflineMode());
			mapsService.getSubmenu().showMap(nl, aReplacedLayerId, loadLayersFlag);
			aLayer.clearPreview();
		}
	}

	public Place createEmptyItem() {
		return new OnlinePlace();
	}

	public boolean containsOnlineLayer(ArrayList<TileLayerSettings> aLayers) {
		boolean ret = false;
		for (TileLayerSettings l : aLayers) {
			if (l instanceof OnlineTileLayer) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public boolean containsMapCache(ArrayList<TileLayerSettings> aLayers) {
		boolean ret = false;
		for (TileLayerSettings l : aLayers) {
			if (l.getTileSource() instanceof CacheableSource) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public String getCurrentKey(OnlineMapItem onlineMap) {
		try {
			// Picks the tile spec for the current canvas scale; an unknown scale or any other
			// error is logged and gives null.
			int idx = onlineMap.getScales().indexOfScale(layerManager.getScale());
			return onlineMap.getTileSpec(idx).getCopyrightUrl();
		} catch (Throwable t) {
			AppLog.logException(this, t, "getCurrentKey");
			return null;
		}
	}

	private void resetCaches() {
		// Runs on each workspace save: the tracker drops its map and both source registries are
		// emptied.
		previewTracker.clearSelection();
		MapSetRegistry.clear();
		TileSourceRegistry.clearSources();
	}

	private void deleteWorkspaceFiles(NamedValue2 aWorkspace) {
		try {
			// File names are upper-cased, so the suffixes match in any case. A missing or
			// unreadable folder ends in the catch, which logs and stops.
			for (File f : aWorkspace.getValue().listFiles()) {
				if (f != null) {
					String nm = StringUtils.upperCase(f.getName());
					if (nm.endsWith(".AQX")) {
						FileUtil2.deleteFile(f);
					} else if (nm.endsWith(".IDX")) {
						FileUtil2.deleteFile(f);
					} else if (nm.endsWith(".PREVIEW")) {
						FileUtil2.deleteFile(f);
					} else if (nm.contains(".DAT")) {
						FileUtil2.deleteFile(f);
					}
				}
			}
		} catch (Throwable e) {
			AppLog.logSilentConcern(this, "_onWorkspaceDeleted_BT", AppLog.describe(e));
		}
	}

	private void addItemMenu(ActionDialog menu, TileLayerSettings layer) {
		// The layer may be null, and null or non-online layers add no item. The item shows the
		// current state, and clicking it sets the opposite.
		if (layer instanceof OnlineTileLayer) {
			OnlineTileLayer ol = (OnlineTileLayer) layer;
			if (ol.isForceUpdate()) {
				ForceUpdateOffListener onClick = new ForceUpdateOffListener(this, ol);
				menu.addItem(StringResourceIds.maps_online_force_update_data, DrawableRes.atk_toolkit_widget_check_on_24, onClick);
			} else {
				ForceUpdateOnListener onClick = new ForceUpdateOnListener(this, ol);
				menu.addItem(StringResourceIds.maps_online_force_update_data, DrawableRes.atk_toolkit_widget_check_off_24, onClick);
			}
		}
	}

	private void setForceUpdate(ArrayList<TileLayerSettings> layers, boolean setOn) {
		// Offline mode is pushed to the toggle and to every online layer, and the canvas is drawn anew.
		this.offlineToggle.setChecked(setOn);
		for (TileLayerSettings l : layers) {
			if (l instanceof OnlineTileLayer) {
				((OnlineTileLayer) l).setDebugEnabled(setOn);
			}
		}
		layerManager.reloadAllCanvas();
		updateOfflineInfobox(layers, setOn);
	}

	private void updateOfflineInfobox(ArrayList<TileLayerSettings> layers, boolean setOn) {
		// Without a cacheable source the toggle is hidden and the infobox closed, regardless of
		// the infobox setting.
		if (containsMapCache(layers)) {
			offlineToggle.withVisible(true);
			if (offlineInfoboxEnabled) {
				if (setOn) {
					// The infobox is built once while offline mode stays on; switching off closes
					// it and stores what closeQuietly returns.
					if (offlineInfobox == null) {
						MenuLabel ctrl = new MenuLabel(config).createBackground(DrawableRes.maps_infobox_offlinemode_16);
						offlineInfobox = Disposer.releaseQuietly(ctrl);
					}
				} else if (offlineInfobox != null) {
					offlineInfobox = Releaser.closeQuietly(offlineInfobox);
				}
			}
		} else {
			offlineToggle.withVisible(false);
			offlineInfobox = Releaser.closeQuietly(offlineInfobox);
		}

	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void onClick_UIT(Object source, int flags) {
		// Only the offline toggle is handled, and config is written only when its mode differs
		// from the checked state.
		if (source == offlineToggle) {
			final boolean val = offlineToggle.isChecked();
			if (config.isOfflineMode() != val) {
				config.setOfflineMode(val);
			}
		}
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void onEvent(EventSource2 m, EventArgs args) {
		if (m == explorer.explorerCreated) {
			AppLog.logInfo(this, "onExplorerCreated");
			new OnlineMapsProvider((ExplorerController) args.getPayload(), this);
		} else if (m == cache.paintersChanged) {
			// The payload is the new layer list, and the infobox follows the current offline mode
			// for it.
			@SuppressWarnings("unchecked")
			ArrayList<TileLayerSettings> layers = (ArrayList<TileLayerSettings>) args.getPayload();
			updateOfflineInfobox(layers, config.isOfflineMode());
		} else if (m == context.events) {
			loadMapIds();
		} else if (m == eventBus.savingEvent) {
			resetCaches();
		} else if (m == eventBus.deletingEvent) {
			deleteWorkspaceFiles(args.getAs(NamedValue2.class));
		} else if (m == network.offlineModeChanged) {
			// Offline changes apply to the canvas's current tile list, using the new value carried
			// by the event.
			setForceUpdate(layerManager.getTileList(), args.getAs(Boolean.class));
		} else if (m == workspace.sideViewLayersListMenuDisplayed) {
			addItemMenu(args.getAs(ActionDialog.class), args.getAsOrNull(TileLayerSettings.class));
		}

	}
}
