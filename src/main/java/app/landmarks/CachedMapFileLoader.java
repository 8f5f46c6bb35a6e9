/*
 * Finds custom map files and their cache folders for each workspace. It turns providers and tile
 * sources into CustomOnlineMapSet and CustomOnlineMap objects, reusing ones already in the
 * registries when their class matches exactly. The default workspace keeps maps in a
 * "custom-maps/" subfolder and uses one MapCacheDirs, which the first constructor call creates and
 * every later instance shares. Other workspaces use their own folder as the cache. The create
 * methods catch any Throwable, log it and return null.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

public class CachedMapFileLoader extends CustomMapFileLoader
{
  public static File getMapListFile(boolean ensureExists) throws ParseIoException
  {
    // Both branches build the same path; ensureExists only adds creation of the parent folder.
    return ensureExists ? FileUtil2.ensureParentExists(new File(AppEnvironment.paths.getDatastorePath(false) + "maplist.cache")) : new File(AppEnvironment.paths.getDatastorePath(false) + "maplist.cache"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * The file name is uppercased and prefixed with "USR.", so alps.xml becomes
   * <folder>USR.ALPS.XML.
   */
  public static File getUserMapFile(WorkspaceManager settings, NamedValue2 workspace, File mapFile)
  {
    return new File(getMapFolder(settings, workspace) + "USR." + StringUtils.upperCase(mapFile.getName()));
  }

  /**
   * A non-null mergePath is resolved against the map folder; otherwise the name is "COM.<id>.AQX".
   */
  public static File getMapFile(WorkspaceManager settings, NamedValue2 workspace, MapFileInfo info, String mergePath)
  {
    return mergePath != null ? new File(getMapFolder(settings, workspace) + mergePath) :
      new File(getMapFolder(settings, workspace) + "COM." + info.getId() + ".AQX");  
  }

  private static String getMapFolder(WorkspaceManager settings, NamedValue2 workspace)
  {
    return settings.isDefaultWorkspace(workspace) ? workspace.getValue().getNormalizedPath() + "custom-maps/" : workspace.getValue().getNormalizedPath();
  }
  
  /**
   * The shared cache is created only while it is null, so the default workspace of the first
   * loader fixes it for all later instances.
   */
  public CachedMapFileLoader(WorkspaceManager settings)
  {
    if (gNewMapsDir == null)
      gNewMapsDir = new MapCacheDirs(settings.getDefaultWorkspace().getValue().getNormalizedPath() + "custom-maps/",
                                     settings.getDefaultWorkspace().getValue().getNormalizedPath() + "custom-previews/");
    
    this.settings = settings;
  }
  
  /**
   * A registered set is reused only when its class is exactly CustomOnlineMapSet. A set of another
   * class is logged and replaced by a new one, which getOrLoad registers.
   */
  public CustomOnlineMapSet createCustomOnlineMapsSet(NamedValue2 workspace, TileProvider provider)
  {
    try
    {
      CustomOnlineMapSet set;
        
      MapSet mapSet = MapSetRegistry.get(MapSet.getSourceName(provider));
      if (mapSet != null && mapSet.getClass() == CustomOnlineMapSet.class)
        set = (CustomOnlineMapSet)mapSet;
      else
      {
        if (mapSet != null)
          AppLog.logSilentConcern(CachedMapFileLoader.class, "doCreateCustomOnlineMapsSetOpt", "awaiting custom set for '" + provider + 
            "', found '" + mapSet.getClass() + "'");

        set = new CustomOnlineMapSet(provider, getCacheFor(settings, workspace));
        MapSetRegistry.getOrLoad(set);
      }
      
      return set;
    }
    catch (Throwable e)
    {
      AppLog.logSilentException(this, e, "doCreateCustomOnlineMapsSetOpt");        
      return null;
    }
  }

  private MapCacheDirs getCacheFor(WorkspaceManager settings, NamedValue2 workspace)
  {
    return settings.isDefaultWorkspace(workspace) ? getSharedCache() : new MapCacheDirs(workspace.getValue().getNormalizedPath());
  }

  public CustomOnlineMap createCustomOnlineMap(TileSource2 source)
  {
    return createCustomOnlineMapOpt(source, getCacheForFile(source.getProvider().getFile()));
  }

  
  /**
   * The parent folder is compared with the shared maps folder ignoring case; a match reuses the
   * shared cache, and anything else gets a new MapCacheDirs for that folder.
   */
  private MapCacheDirs getCacheForFile(File mapsFile)
  {
    FileEntry path = new FileEntry(mapsFile.getParentFile());
    return path.getNormalizedPath().equalsIgnoreCase(getSharedCache().getMapsDir()) ? 
        getSharedCache() : new MapCacheDirs(path.getNormalizedPath());
  }
  
  private MapCacheDirs getSharedCache()
  {
    return gNewMapsDir;
  }

  /**
   * A registered map is reused only when its class is exactly CustomOnlineMap. A new composite map
   * builds each layer recursively, and if any layer fails the whole map returns null. A map is
   * registered only after all of its layers have loaded.
   */
  public static CustomOnlineMap createCustomOnlineMapOpt(TileSource2 source, MapCacheDirs owner)
  {
    try
    {
      final CustomOnlineMap map;

      TileSource3 tileSource = TileSourceRegistry.findSource(CustomOnlineMap.getMapKey(source));
      if (tileSource != null && tileSource.getClass() == CustomOnlineMap.class)
        map = (CustomOnlineMap)tileSource;
      else
      {
        if (tileSource != null)
          AppLog.logSilentConcern(CachedMapFileLoader.class, "doCreateCustomOnlineMapOpt", "awaiting custom map for '" + source.getId() + 
            "', found '" + tileSource.getClass() + "'");
  
        map = new CustomOnlineMap(source, owner);
        // A deprecated map whose index file is missing is dropped, unless tracing is on.
        if (map.isDeprecated() && !(new File(map.getIndexPath()).exists()) && !AppLog.traceEnabled)
          return null;
        
        if (map.getInfo() instanceof CompositeTileSource)
        {
          CompositeTileSource composit = (CompositeTileSource)map.getInfo();
          TileSourceList layers = new TileSourceList();
          // The overlay list is attached first and filled in the loop below.
          map.setOverlays(layers);
          
          for(Object layer : composit.getSources())
          {
            CustomOnlineMap mapPart = createCustomOnlineMapOpt((SimpleTileSource)layer, owner);
            if (mapPart == null)
            {
              AppLog.logWarning(CachedMapFileLoader.class, "doCreateCustomOnlineMapOpt", "Failed to load composite map layer '" + layer + "'...");
              return null;
            }
            
            layers.addSource(mapPart);
          }
        }
        
        TileSourceRegistry.registerSource(map);
      }
      
      return map;
    }
    catch (Throwable e)
    {
      AppLog.logSilentException(CachedMapFileLoader.class, e, "doCreateCustomOnlineMapOpt");        
      return null;
    }
  }

  
  /**
   * Lists the providers found directly in the workspace's map folder; unreadable files are left
   * out.
   */
  public ArrayList<TileProvider> listCustomMaps(NamedValue2 workspace)
  {
    ArrayList<TileProvider> mapFiles = new ArrayList<TileProvider>();
    preloadCustomFilesFromFolder(new FileEntry(getMapFolder(settings, workspace)), mapFiles);
    return mapFiles;
  }
  

  private static MapCacheDirs gNewMapsDir = null;
  private final WorkspaceManager settings;
}
