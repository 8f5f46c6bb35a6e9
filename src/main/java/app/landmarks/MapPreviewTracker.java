/*
 * Keeps one online map selected for the map screen and ties the zoom-in button to it. Each
 * paintersChanged event picks the first unrestricted online map from the new layer list.
 * updateListening then re-attaches the tracker to the button only while no tiles are pending and a
 * map is selected. Pressing the button shows a preview tooltip of that map; a step in range
 * removes the tooltip and loads the map as a layer through the owner.
 */
package app.landmarks;

import java.util.ArrayList;

public class MapPreviewTracker implements ZoomButtonListener, EventListener {

	private final UiContext context;
	private final TooltipOverlay eventBus;
	private final ZoomController listeners;
	private final MapCanvasView layerManager;
	private final MapEvents cache;

	private final OnlineMapsManager owner;
	private final MapsMenuModule mapsService;
	private OnlineMapItem currentMap = null;
	private MapPreviewTooltip previewTask = null;

	public MapPreviewTracker(UiContext uiContext, MapScreenController mapScreen, MapsMenuModule mapContribution, OnlineMapsManager manager) {
		super();
		context = uiContext;
		mapsService = mapContribution;
		owner = manager;
		eventBus = mapScreen.getMapLayers();
		listeners = mapScreen.getOverlayState();
		layerManager = mapScreen.getMapNavigation();
		cache = layerManager.getListeners();
		cache.paintersChanged.addListener(this, 100);
	}

	@Override
	public int getPriority() {
		return 100;
	}

	/**
	 * Removes and finishes the current tooltip, if any, and stores whatever finishQuietly returns
	 * in previewTask.
	 */
	private void showTooltip() {
		if (previewTask != null) {
			eventBus.removeTooltip(previewTask);
			previewTask = (MapPreviewTooltip) Releaser.finishQuietly(previewTask);
		}
	}

	private void addToolTip(OnlineMapItem item) {
		if (item != null) {
			previewTask = new MapPreviewTooltip(context.getContext(), item);
			eventBus.addTooltip(previewTask);
		}
	}

	@Override
	public void onPressed(ZoomButton widget) {
		showTooltip();
		addToolTip(currentMap);
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void onStep(ZoomButton widget, boolean inRange) {
		showTooltip();
		// Loads with flags 0 and no replaced layer, after making sure the flag for the provider's
		// path exists.
		if (inRange && (currentMap != null)) {
			FlagStore.ensureFlag(currentMap.getInfo().getProvider().getPath());
			owner.loadLayer(context, currentMap, 0, null);
		}
	}

	public void clearSelection() {
		if (currentMap != null) {
			currentMap = null;
			updateListening();
		}
	}

	@SuppressWarnings("synthetic-access")
	public void validateSelection() {
		// Drops the selection once the tile cache has no data for that map.
		if ((currentMap != null) && (false == TileCache.cacheExists(currentMap))) {
			currentMap = null;
			updateListening();
		}
	}

	@SuppressWarnings("synthetic-access")
	private void updateListening() {
		// Removing first keeps the tracker from being registered twice. While tiles are pending it
		// stays detached until a later call.
		listeners.getZoomInButton().removeListener(this);
		if (false == layerManager.hasPendingTiles()) {
			// Falls back to the main maps provider only when default mode is active and that
			// provider is an online map.
			if ((currentMap == null) && owner.getSettings().isDefaultActive()) {
				final MapSource mapsProvider = mapsService.getMapsProvider();
				if (mapsProvider instanceof OnlineMapItem) {
					currentMap = (OnlineMapItem) mapsProvider;
				}
			}
			if (null != currentMap) {
				listeners.getZoomInButton().addListener(this);
			}
		}
	}

	private void selectFirstAvailable(ArrayList<TileLayerSettings> list) {
		for (TileLayerSettings layer : list) {
			if (layer.getTileSource() instanceof OnlineMapItem) {
				OnlineMapItem map = (OnlineMapItem) layer.getTileSource();
				// Takes the first online map whose isRestricted is false. If none matches, currentMap
				// keeps its previous value.
				if (false == map.isRestricted()) {
					currentMap = map;
					break;
				}
			}
		}
		updateListening();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onEvent(EventSource2 m, EventArgs args) {
		if (m == cache.paintersChanged) {
			selectFirstAvailable((ArrayList<TileLayerSettings>) args.getPayload());
		}
	}

}
