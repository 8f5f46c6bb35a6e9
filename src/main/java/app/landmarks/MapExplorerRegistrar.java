/*
 * Reacts to place changes of one explorer: when the place is an online place, it appends a group
 * per custom map set and then the community group, whose update, suggest and map entries come back
 * through onSelected. Fetches and suggestions report through the MapResponseListener and
 * MapSuggestListener callbacks, which show a message or store the map; failures end in the
 * no-network message. fetchedMap carries the chosen map from onSelected to onMapData, so only one
 * fetch at a time is tracked.
 */
package app.landmarks;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Fills the explorer's online maps place with the custom map files (AQX) of the current
 * workspace, one group per file, and with the community list: the maps the app's server offers,
 * as last fetched into maplist.cache. Its update entry fetches the list again; choosing a map
 * fetches its file, stores it in the workspace's map folder and browses to it; its suggest entry
 * sends typed tags and the area shown to the server and tells the number of maps found. One
 * registrar serves one explorer and unsubscribes when that explorer is destroyed.
 */
public class MapExplorerRegistrar implements EventListener, ItemActionHandler, MapResponseListener, MapSuggestListener
{
  private final ExplorerController controller;
  private final OnlineMapsManager manager;
  private final CustomMapsBrowser browser;
  private final WorkspaceManager workspaces;
  private final CachedMapFileLoader loader;
  private final PlaceEvents placeEvents;
  private final ExplorerDestroyedHandler destroyed;
  private final MapCanvasView map;

  /**
   * Keys are the community entries of the current group; the map is cleared whenever the group is
   * rebuilt.
   */
  private final HashMap communityMaps = new HashMap();
  /**
   * Compared by reference in onSelected to tell the update and suggest entries apart from map
   * entries.
   */
  private ActionItem updateItem = null;
  private ActionItem suggestItem = null;
  /**
   * Set when a community map is chosen and read by onMapData to name the stored file; a second
   * choice before the first fetch ends replaces it.
   */
  private MapFileInfo fetchedMap = null;

  public MapExplorerRegistrar(CoreBuilder core, ExplorerController controller, OnlineMapsManager manager, CustomMapsBrowser browser, CoreListener appListener)
  {
    this.controller = controller;
    this.manager = manager;
    this.browser = browser;
    this.workspaces = core.getPagesController();
    this.loader = new CachedMapFileLoader(workspaces);
    this.placeEvents = controller.getContent().getEvents();
    this.destroyed = controller.getListeners();
    this.map = core.getViewport().getMapNavigation();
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
      // Providers for which no set can be built are skipped.
      if (set != null)
        controller.getContent().add(new OfflineMapLayerItem(controller, manager, set));
    }
  }

  private void addCommunityList()
  {
    final ExplorerGroup group = new ExplorerGroup(controller.getCellBuilder(), ResourceStrings.getString(StringResourceIds.maps_community_list_title));
    // Entries from an earlier visit are dropped so the map doesn't hold items no longer shown.
    communityMaps.clear();
    updateItem = new ActionItem(ResourceStrings.getString(StringResourceIds.core_button_update), null, this);
    group.addItem(updateItem);
    try
    {
      final MapFileList list = new MapFileListParser().parseFile(CachedMapFileLoader.getMapListFile(false));
      if (list != null)
      {
        for (Object entry : list)
        {
          final MapFileInfo info = (MapFileInfo)entry;
          final ActionItem item = new ActionItem(info.getName(), info.getSource(), this);
          communityMaps.put(item, info);
          group.addItem(item);
        }
      }
    }
    catch (Throwable e)
    {
      // A missing or broken cache only costs the map entries: the update and suggest entries are
      // still added, so the list can be fetched again.
      AppLog.logSilentException(this, e, "addCommunityList");
    }
    suggestItem = new ActionItem(ResourceStrings.getString(StringResourceIds.maps_online_suggest), null, this);
    group.addItem(suggestItem);
    controller.getContent().add(group);
  }

  /**
   * Fetches the community list from the app's server into maplist.cache; a reply that doesn't
   * parse leaves the cached list as it was.
   */
  void updateCommunityList(ProgressDialog dialog)
  {
    HttpResponse response = null;
    try
    {
      final HttpClient client = new HttpClient();
      response = client.execute(new HttpRequest(UrlHolder.urls.getMapListUrl()));
      if (response.responseCode == 200)
      {
        final byte[] data = client.readBytes(response, null);
        // Parsing comes before the write, so a parse error jumps to the catch with the cache file
        // untouched.
        final MapFileList list = new MapFileListParser().parseBytes(data);
        final FileOutputStream out = new FileOutputStream(CachedMapFileLoader.getMapListFile(true));
        try
        {
          out.write(data);
        }
        finally
        {
          out.close();
        }
        // list.size() fills the one placeholder of the refreshed message.
        Dialogs2.showMessage(dialog.getHost(), ResourceStrings.getString(StringResourceIds.maps_community_list_refreshed_1p, list.size()));
      }
      else
        onEmpty(dialog.getHost());
    }
    catch (Throwable e)
    {
      AppLog.logSilentException(this, e, "updateCommunityList");
      onEmpty(dialog.getHost());
    }
    finally
    {
      // The response is closed on every path, including non-200 replies and failures.
      if (response != null)
        response.close();
    }
  }

  @Override
  public void onSelected(ActionItem item)
  {
    if (item == updateItem)
    {
      // The update runs in a progress dialog; the second task refreshes the explorer content so
      // the reread cache shows.
      new ProgressDialog(controller.getActivity().getContext(), ResourceStrings.getString(StringResourceIds.maps_community_list_title), "CommunityMapList")
        .runAction(new ProgressAction()
        {
          @Override
          public void execute(ProgressDialog dialog)
          {
            updateCommunityList(dialog);
          }
        }, new Task()
        {
          @Override
          public void execute()
          {
            controller.getContent().refresh();
          }
        });
    }
    else if (item == suggestItem)
    {
      // the typed tags and the area the map shows (west,north,east,south) go to the app's server
      new TextInputDialog(controller.getActivity().getContext(), StringResourceIds.maps_online_suggest, 0, StringResourceIds.atk_metadata_keywords, new ClickListener()
      {
        @Override
        public void onClick_UIT(Object source, int which)
        {
          // Only a which of -1 sends the suggestion; any other value does nothing.
          if (which == -1)
          {
            final IntRect shown = map.getRenderer().getMapBounds();
            // The top-left and bottom-right pixels of the shown bounds give the north-west and
            // south-east corners; with nw at 5.0,48.0 and se at 7.0,46.0, the area string is
            // "5.0,48.0,7.0,46.0".
            final Coordinate nw = map.getRenderer().unprojectTo(shown.left, shown.top, new GeoPoint());
            final Coordinate se = map.getRenderer().unprojectTo(shown.right, shown.bottom, new GeoPoint());
            new MapSuggester(controller.getActivity().getContext(), StringResourceIds.maps_online_suggest).suggest(MapExplorerRegistrar.this,
              ((TextInputDialog)source).getText(), nw.getLongitude() + "," + nw.getLatitude() + "," + se.getLongitude() + "," + se.getLatitude(), null);
          }
        }
      }).show();
    }
    else if (communityMaps.containsKey(item))
    {
      // The choice is stored before the fetch starts, since onMapData receives only the bytes.
      fetchedMap = (MapFileInfo)communityMaps.get(item);
      new MapFetcher(StringResourceIds.maps_community_list_title).fetch(controller.getActivity().getContext(), this, fetchedMap);
    }
  }

  @Override
  public boolean isActive(ActionItem item)
  {
    // No entry is ever shown as active.
    return false;
  }

  /**
   * Stores the fetched map as COM.id.AQX in the workspace's map folder and browses to it.
   */
  @Override
  public void onMapData(ContextDispatcher host, byte[] data)
  {
    try
    {
      // The file name comes from fetchedMap, the last community map chosen.
      final File file = CachedMapFileLoader.getMapFile(workspaces, workspaces.getCurrentWorkspace(), fetchedMap, null);
      FileUtil2.ensureParentExists(file);
      final FileOutputStream out = new FileOutputStream(file);
      try
      {
        out.write(data);
      }
      finally
      {
        out.close();
      }
      // Browsing is scheduled through the host only after the write succeeded.
      host.dispatch(new Task()
      {
        @Override
        public void execute()
        {
          browser.browseInstalledFile(controller, file);
        }
      });
    }
    catch (Throwable e)
    {
      AppLog.logSilentException(this, e, "onMapData");
      onEmpty(host);
    }
  }

  @Override
  public void onResult(ContextDispatcher host, ProgressDialog dialog, int found)
  {
    // Exactly one map takes the singular text; zero and larger counts take the plural.
    Dialogs2.showMessage(host, ResourceStrings.getString(found == 1 ? StringResourceIds.maps_utils_nb_map_1p : StringResourceIds.maps_utils_nb_maps_1p, found));
  }

  @Override
  public void onNoResult(ContextDispatcher host)
  {
    Dialogs2.showMessage(host, ResourceStrings.getString(StringResourceIds.search_dialog_no_results_p));
  }

  @Override
  public void onFailure(ContextDispatcher host)
  {
    onEmpty(host);
  }

  @Override
  public void onText(ContextDispatcher host, CharSequence text)
  {
    Dialogs2.showMessage(host, text);
  }

  @Override
  public void onEmpty(ContextDispatcher host)
  {
    Dialogs2.showMessage(host, ResourceStrings.getString(StringResourceIds.core_toolkit_error_no_network));
  }

  @Override
  public void onEvent(EventSource2 sender, EventArgs e)
  {
    if (sender == placeEvents.placeChanged)
    {
      // Only online places get the map groups; map sets are added before the community group.
      if (e.getFirst() instanceof OnlinePlace)
      {
        addMapSets();
        addCommunityList();
      }
    }
    else if (sender == destroyed.explorerDestroyedEvent)
    {
      // Both subscriptions end together, so a destroyed explorer's events no longer reach this
      // registrar.
      placeEvents.placeChanged.removeListener(this);
      destroyed.explorerDestroyedEvent.removeListener(this);
    }
  }
}
