/*
 * Installs the built-in default map. It owns one DefaultMap, adds a tile layer for it to the main
 * canvas and answers requests for the default map and for a painter of it. Construction also wires
 * up the details page populator and, unless the registry disables it, the zoom-out helper. attach
 * switches the displayed map to the default layer and zooms to its first level.
 */
package app.landmarks;

public class OfflineMapsFeature
    implements BasicModule, EventListener
{
    private DefaultMapTileLayer defaultMapLayer;
    private final MapsMenuModule mapsService;
    private final MapCanvasView mapModel;
    private final DefaultMap defaultMap;
    public OfflineMapsFeature(CoreBuilder context)
    {
        defaultMapLayer = null;
        mapsService = context.getNavigator().findModuleByClass(MapsMenuModule.class);
        mapModel = context.getViewport().getMapNavigation();
        defaultMap = new DefaultMap();
        // Not stored; it registers itself as a listener in its constructor.
        new MapDetailsPopulator(mapsService.getDisplayedMaps());
        if(AppEnvironment.registry.getBoolean("maps.features.offlinemaps.zoom_buttons_autoload", true))
        {
            new ZoomButtonsController(context, this, defaultMap);
        }
    }

    public static ModuleDescriptor create(CoreBuilder context)
    {
        return new OfflineMapsFactory(context, StringRes.maps_default_name, context).setIcon(MapsMenuModule.MENU_ITEM.getIcon());
    }

    @Override
    public void initialize(ValueStore valuestore, boolean flag)
    {
        // The layer is created lazily and cached, so attach later shows the same instance.
        mapModel.addTile(getDefaultMapLayer());
        // Answers MapsMenuModule.findLayer and getMapsProvider, e.g. for a Details page's map preview.
        mapsService.getMapEvents().requestDefaultPainter.addListener(this);
        mapsService.getMapEvents().requestDefaultMap.addListener(this);
    }

    /**
     * A painter of its own for the canvas handed in, since that canvas destroys it with its page.
     */
    @Override
    public void onEvent(EventSource2 event, EventArgs args)
    {
        if(event == mapsService.getMapEvents().requestDefaultPainter)
        {
            // The first argument must be the requesting MapCanvasView; that view's own assets are
            // used.
            args.setResult(new DefaultMapTileLayer(defaultMap, ((MapCanvasView)args.getFirst()).getContext().getAssets()));
        } else
        if(event == mapsService.getMapEvents().requestDefaultMap)
        {
            args.setResult(defaultMap);
        }
    }

    private TileLayerSettings getDefaultMapLayer()
    {
        if(defaultMapLayer == null)
        {
            defaultMapLayer = new DefaultMapTileLayer(defaultMap, mapModel.getContext().getAssets());
        }
        return defaultMapLayer;
    }

    public void attach()
    {
        mapsService.getSubmenu().showMap(getDefaultMapLayer());
        // Level index 0 is the 2x2-tile level.
        mapModel.getTouchHandler().zoomToIndex(defaultMap.getScales(), 0);
    }
}
