/*
 * Reads custom map files through OnlineMapCache, keyed by absolute path. Preloading reads only the
 * layer list, and a full load reads everything. A cached provider that is not yet enabled is
 * completed in place by reload. Errors are logged instead of thrown, and the methods that return a
 * provider return null on failure.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

public class CustomMapFileLoader
{
  public CustomMapFileLoader()
  {
  }
  
  /**
   * The scan is not recursive and takes only regular files. An exception stops it, but providers
   * already added stay in the list.
   */
  public void preloadCustomFilesFromFolder(FileEntry folder, ArrayList<TileProvider> preloadedMaps)
  {
    try
    {
      if (folder.exists())
      {
        AppLog.logValue(this, "searching custom map files from folder '" + folder.getNormalizedPath() + "'");
        for(File child : folder.listFiles())
        {
          if (child != null && child.isFile())
          {
            TileProvider provider = preloadCustomMapsFile(child);
            if (provider != null) 
              preloadedMaps.add(provider);
          }
        }     
      }
    }
    catch (Throwable e)
    {
      AppLog.logSilentException(this, e, "preloadCustomFilesFromFolder");
    }    
  }

  
  /**
   * A cached provider is returned as it is, even if it was only preloaded. An unrecognised format
   * returns null without logging.
   */
  public TileProvider preloadCustomMapsFile(File mapFile)
  {
    try
    {
      TileProvider provider = OnlineMapCache.getCachedLayer(mapFile.getAbsolutePath());
      if (provider != null)
        return provider;
      
      DocumentSource reader = DocumentFormats.detect(mapFile, AppEnvironment.agent.getCreatorInfo());
      if (reader == null)
        return null;
      
      AppLog.logValue(this, "preloading custom map file '" + mapFile.getAbsolutePath() + "'...");
      
      return OnlineMapCache.cacheLayer(reader.readLayersOnly());
    }
    catch (Throwable e)
    {
      AppLog.logConcern(this, "preloadCustomMapsFile", "Failed to preload custom map file '" + mapFile + "': " + AppLog.describe(e));
      return null;
    }
  }
  
  /**
   * A cached provider that is not enabled is treated as preloaded and completed before it is
   * returned.
   */
  public TileProvider loadCustomMapsFile(File mapFile)
  {
    try
    {
      TileProvider provider = OnlineMapCache.getCachedLayer(mapFile.getAbsolutePath());
      if (provider != null)
      {
        if (!provider.isEnabled())
          loadPreloadedCustomMapsFile(provider);
        
        return provider;
      }
      
      DocumentSource reader = DocumentFormats.detect(mapFile, AppEnvironment.agent.getCreatorInfo());
      if (reader == null)
      {
        AppLog.logSilentConcern(this, "loadCustomMapsFile", "unrecognized custom map file format '" + mapFile.getAbsolutePath() + "'!");
        return null;
      }
      
      AppLog.logValue(this, "loading custom map file '" + mapFile.getAbsolutePath() + "'...");
      
      return OnlineMapCache.cacheLayer(reader.readAll());
    }
    catch (Throwable e)
    {
      AppLog.logConcern(this, "loadCustomMapsFileOpt", "Failed to load custom map file '" + mapFile + "': " + AppLog.describe(e));
      return null;
    }
  }

  /**
   * Reloads into the same provider object, so existing references see the full content; any
   * failure is only logged.
   */
  public void loadPreloadedCustomMapsFile(TileProvider provider)
  {
    try
    {
      DocumentSource reader = DocumentFormats.detect(provider.getFile(), AppEnvironment.agent.getCreatorInfo());
      if (reader == null)
      {
        AppLog.logSilentConcern(this, "loadPreloadedCustomMapsFile", "unrecognized custom map file format '" + provider.getPath() + "'!");
        return;
      }
      
      AppLog.logValue(this, "loading preloaded custom map file '" + provider.getPath() + "'...");
      
      reader.reload(provider);
    }
    catch (Throwable e)
    {
      AppLog.logConcern(this, "loadPreloadedCustomMapsFile", "Failed to load preloaded custom map file '" + provider + "': " + AppLog.describe(e));
    }
  }

}
