package app.landmarks;

public class OfflineMapsFeature
    implements BasicModule
{
    private DefaultMapTileLayer defaultMapLayer;
    private final MapsMenuModule mapsService;
    private final MapCanvasView mapModel;
    private final DefaultMap defaultMap;
    public OfflineMapsFeature(CoreBuilder context)
    {
        defaultMapLayer = null;
        mapsService = (MapsMenuModule)context.getNavigator().findModuleByClass(MapsMenuModule.class);
        mapModel = context.getViewport().getMapNavigation();
        defaultMap = new DefaultMap();
        // Each feature creates its own details populator. Its zoom-button controller is created
        // only when the registry flag allows it (default true).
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
        mapModel.addTile(getDefaultMapLayer());
    }

    /**
     * Created once and then reused, so initialize and attach work with the same layer instance.
     */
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
        // Touch zoom switches to the default map's scales.
        mapModel.getTouchHandler().zoomToIndex(defaultMap.getScales(), 0);
    }
}
