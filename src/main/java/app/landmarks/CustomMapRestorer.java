/*
 * Saves and restores custom map layers in the map's painter state. On save, a CustomOnlineMap
 * layer is written as "Cust:" plus its id, with workspace placeholders inserted. On restore of the
 * "Cust" bit, placeholders are resolved, and the id is split into a file path and a map id. The
 * file is then loaded, the source found and a new OnlineTileLayer returned. The constructor
 * registers both listeners.
 */
package app.landmarks;

import java.io.File;

public class CustomMapRestorer implements EventListener
{
  public CustomMapRestorer(OnlineMapsManager areaMaps, MapScreenController viewer, WorkspaceManager settings)
  {
    this.mapView = viewer;
    this.settings = settings;
    this.areaMaps = areaMaps;
    this.mapPanel = viewer.getMapNavigation();
    
    this.mapEvents = mapPanel.getListeners();
    
    this.mapEvents.painterSaved.addListener(this);
    this.mapEvents.painterRestored.addListener(this);
  }
  
  private OnlineTileLayer restoreMapOpt(EventArgs e, String bit, String name)
  {
    try
    {
      // Splits at the first '>' and falls back to '|' when there is none; "/maps/x.xml>topo" gives
      // the file "/maps/x.xml" and the map id "topo".
      String [] parts = StringUtils.splitFirst(name, name.indexOf('>') >= 0 ? '>' : '|');
      String fileName = parts[0];
      String mapId = parts[1];
      
      File file = new File(fileName);
      if(file.exists())
      {
        // A new loader is created for each restore; its constructor creates the shared cache if
        // that is still unset.
        CachedMapFileLoader loader = new CachedMapFileLoader(this.areaMaps.getSettings());
        TileProvider provider = loader.loadCustomMapsFile(file);
        if (provider != null)
        {
          TileSource2 source = provider.findSource(mapId);
          // Only a SimpleTileSource is restored; any other source type is logged as not found.
          if (source instanceof SimpleTileSource)
          {
            CustomOnlineMap map = loader.createCustomOnlineMap(source);
            if (map != null)
            {
              OnlineTileLayer layer = new OnlineTileLayer(map, mapPanel, mapView.isOfflineMode());
              
              map.clearPreview();
                            
              FlagStore.ensureFlag(provider.getTitle());
              
              return layer;
            }
            else
              AppLog.logSilentConcern(this, "_doRestoreMapOpt_BT", "could not find load map id '" + mapId + "' in file '" + fileName + "'!");
          }
          else
            AppLog.logSilentConcern(this, "_doRestoreMapOpt_BT", "could not find custom map id '" + mapId + "' in file '" + fileName + "'!");
        }
        else
          AppLog.logSilentConcern(this, "_doRestoreMapOpt_BT", "could not load custom maps file '" + fileName + "'!");
      }
      else
        AppLog.logSilentConcern(this, "_doRestoreMapOpt_BT", "map file '" + file  + "' doesn't exist anymore!");
    }
    catch (Throwable t)
    {
      AppLog.logException(this, t, "_doRestoreMapOpt_BT( '" + bit  + "', '" + name + "' )");
    }
    
    // Every failure path, including a caught exception, returns null as the restore result.
    return null;
  }

  @Override
  public void onEvent(EventSource2 sender, EventArgs e)
  {
    if (sender == mapEvents.painterSaved)
    {
      TileLayerSettings layer = (TileLayerSettings)e.getPayload();
      // The class check is exact, so a subclass of CustomOnlineMap is not saved with the "Cust"
      // prefix.
      if (layer.getTileSource().getClass() == CustomOnlineMap.class)
        e.setResult("Cust:" + settings.insertPlaceholders(layer.getTileSource().getId()));      
    }
    else if (sender == mapEvents.painterRestored)
    {
      String bit = (String)e.getPayload();
      if ("Cust".equals(bit))
      {
        String customName = settings.resolvePlaceholders(e.getArg(String.class));
        
        e.getTarget(ValueStore.class).lookup(ResourceStrings.getString(StringResourceIds.maps_community_list_title));
        
        e.setResult(restoreMapOpt(e, bit, customName));
      }
    }
  }
  
 
  
  private final OnlineMapsManager areaMaps;
  private final MapScreenController mapView;
  private final MapCanvasView mapPanel;
  private final MapEvents mapEvents;
  private final WorkspaceManager settings;
}
