/*
 * Offers a preview of the built-in map that is on the canvas through the zoom-in button. A
 * painters-changed event with pending tiles records the main map, if it is a BuiltinMapSource, and
 * detaches from the button. A later event without pending tiles attaches to the zoom-in button
 * when a map was recorded. Pressing zoom-in then shows a preview tooltip for that map. A
 * long-press step paints it through the layer with scroll mode 0 and clears any tooltip.
 */
package app.landmarks;

public class ElevationSelectionTracker implements Closeable2, ZoomButtonListener, EventListener {
	private final ElevationLayer2 layer;
	private final MapCanvasView mapCanvas;
	private final MapEvents mapEvents;
	private final TooltipOverlay tooltipOverlay;
	private final ZoomController zoomController;
	
	private BuiltinMapSource selectedMap = null;
	private MapPreviewTooltip infoItem = null;
	
	public ElevationSelectionTracker(final ElevationLayer2 layer, final MapScreenController mapScreen) {
		this.layer = layer;
		this.mapCanvas = mapScreen.getMapNavigation();
		this.mapEvents = mapCanvas.getListeners();
		this.tooltipOverlay = mapScreen.getMapLayers();
		this.zoomController = mapScreen.getOverlayState();
	}
	

	public void register() {
		mapEvents.paintersChanged.addListener(this);
	}
	
	@Override
	public void close() {
		mapEvents.paintersChanged.removeListener(this);
		// Closing also detaches from the zoom-in button, which stops further tooltips and
		// repaints.
		unregisterSelection();
	}

	@Override
	public int getPriority() {
		return 51;
	}
	
	private void unregisterSelection() {
		zoomController.getZoomInButton().removeListener(this);
	}

	private void refreshSelection() {
		// The listener is removed before it is added, so repeated refreshes never attach it twice.
		unregisterSelection();
		if (selectedMap != null) {
			zoomController.getZoomInButton().addListener(this);
		}
	}
	
	private void addInfoItem(final BuiltinMapSource mapItem) {
		if (mapItem != null) {
			// The new tooltip is kept in infoItem so that releaseInfo() can remove it. A null map
			// adds nothing.
			tooltipOverlay.addTooltip(infoItem = new MapPreviewTooltip(mapCanvas.getContext(), mapItem));			
		}
	}
	
	private void releaseInfo() {
		if (infoItem != null) {
			tooltipOverlay.removeTooltip(infoItem);
			infoItem = (MapPreviewTooltip)Releaser.finishQuietly(infoItem);
		}
	}
	
	@Override
	public void onPressed(ZoomButton item) {
		// Any earlier tooltip is removed first, so at most one preview is shown.
		releaseInfo();
		if (item == zoomController.getZoomInButton()) {
			addInfoItem(selectedMap);
		}
	}
	
	@Override
	public void onStep(ZoomButton item, boolean long_press) {
		releaseInfo();
		// A short step only clears the tooltip. A long press repaints the recorded map, if there
		// is one.
		if (long_press && selectedMap != null) {
			layer.paintMapLayer(selectedMap, 0);
		}
	}

	@Override
	public void onEvent(final EventSource2 ev, final EventArgs args) {
		if (ev == mapEvents.paintersChanged) {
			if (!mapCanvas.hasPendingTiles()) {
				refreshSelection();
			}
			else {
				// While tiles are pending, only the selection is updated and the button listener
				// stays detached. It is attached on the next event that arrives with no pending
				// tiles.
				final MapSource mapItem = mapCanvas.getMainMap();
				if (mapItem instanceof BuiltinMapSource) {
					selectedMap = (BuiltinMapSource)mapItem;
				}
				else {
					selectedMap = null;
				}
				unregisterSelection();
			}
		}
	}

	
}
