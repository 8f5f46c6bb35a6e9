/*
 * Listens on the map's zoom-out button only while the canvas has pending tiles, checking again
 * each time the painters change. A press shows a preview tooltip of the default map and replaces
 * any earlier one; a step removes it and, when flag is true, switches to the default map through
 * OfflineMapsFeature.attach.
 */
package app.landmarks;

public class ZoomButtonsController
    implements ZoomButtonListener, EventListener
{
    private MapPreviewTooltip zoomButtons;
    private final UiContext hostContext;
    private final OfflineMapsFeature feature;
    private final DefaultMap map;
    private final TooltipOverlay overlays;
    private final ZoomController layers;
    private final MapCanvasView mapModel;
    private final MapEvents layerManager;

    public ZoomButtonsController(CoreBuilder context, OfflineMapsFeature offlinemapslayer, DefaultMap defaultmap)
    {
        zoomButtons = null;
        hostContext = context.getUiContext();
        feature = offlinemapslayer;
        map = defaultmap;
        overlays = context.getViewport().getMapLayers();
        layers = context.getViewport().getOverlayState();
        mapModel = context.getViewport().getMapNavigation();
        layerManager = mapModel.getListeners();
        layerManager.paintersChanged.addListener(this);
        updateListener();
    }

    @Override
    public int getPriority()
    {
        return 101;
    }

    private void createZoomButtons()
    {
        zoomButtons = new MapPreviewTooltip(hostContext.getContext(), map);
        overlays.addTooltip(zoomButtons);
    }

    private void destroyZoomButtons()
    {
        if(zoomButtons != null)
        {
            overlays.removeTooltip(zoomButtons);
            // Removed from the overlay before it is finished, and the field takes the result of
            // finishQuietly.
            zoomButtons = (MapPreviewTooltip)Releaser.finishQuietly(zoomButtons);
        }
    }

    @Override
    public void onPressed(ZoomButton zoombutton)
    {
        destroyZoomButtons();
        // Destroying first keeps at most one tooltip registered.
        createZoomButtons();
    }

    @Override
    public void onStep(ZoomButton zoombutton, boolean flag)
    {
        destroyZoomButtons();
        if(flag)
        {
            feature.attach();
        }
    }

    private void updateListener()
    {
        // Removed first so repeated calls do not register the listener twice.
        layers.getZoomOutButton().removeListener(this);
        if(mapModel.hasPendingTiles())
        {
            layers.getZoomOutButton().addListener(this);
        }
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs eventargs)
    {
        if(source == layerManager.paintersChanged)
        {
            updateListener();
        }
    }
}
