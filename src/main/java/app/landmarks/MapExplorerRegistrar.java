package app.landmarks;

/**
 * Fills the explorer's online maps place with the custom map files (AQX) of the current
 * workspace, one group per file. One registrar serves one explorer and unsubscribes when that
 * explorer is destroyed.
 */
public class MapExplorerRegistrar implements EventListener
{
  private final ExplorerController controller;
  private final OnlineMapsManager manager;
  private final WorkspaceManager workspaces;
  private final CachedMapFileLoader loader;
  private final PlaceEvents placeEvents;
  private final ExplorerDestroyedHandler destroyed;

  public MapExplorerRegistrar(CoreBuilder core, ExplorerController controller, OnlineMapsManager manager, CustomMapsBrowser browser, CoreListener appListener)
  {
    this.controller = controller;
    this.manager = manager;
    this.workspaces = core.getPagesController();
    this.loader = new CachedMapFileLoader(workspaces);
    this.placeEvents = controller.getContent().getEvents();
    this.destroyed = controller.getListeners();
    // After the header listener (50), so the storage card stays above the map groups.
    placeEvents.placeChanged.addListener(this, 60);
    destroyed.explorerDestroyedEvent.addListener(this);
  }

  private void addMapSets()
  {
    final NamedValue2 workspace = workspaces.getCurrentWorkspace();
    for (TileProvider provider : loader.listCustomMaps(workspace))
    {
      final MapSet set = loader.createCustomOnlineMapsSet(workspace, provider);
      if (set != null)
        controller.getContent().add(new OfflineMapLayerItem(controller, manager, set));
    }
  }

  @Override
  public void onEvent(EventSource2 sender, EventArgs e)
  {
    if (sender == placeEvents.placeChanged)
    {
      if (e.getFirst() instanceof OnlinePlace)
        addMapSets();
    }
    else if (sender == destroyed.explorerDestroyedEvent)
    {
      placeEvents.placeChanged.removeListener(this);
      destroyed.explorerDestroyedEvent.removeListener(this);
    }
  }
}
