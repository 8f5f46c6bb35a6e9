/*
 * Online map item whose id is the provider path, then '>', then the source id. Its index, data and
 * preview files are named PROVIDER.ID with both parts uppercased, in the cache's maps or previews
 * folder. A provider named alps with id topo gives <mapsDir>ALPS.TOPO.IDX.
 */
package app.landmarks;

public class CustomOnlineMap extends OnlineMapItem
{
  public CustomOnlineMap(TileSource2 tileSource, MapCacheDirs owner)
  {
    super(tileSource, owner);
   }

  @Override
  public String getId()
  {
    return CustomOnlineMap.getMapKey(info);
  }

  /**
   * The same key is used for registry lookups and is split at '>' when a saved layer is restored.
   */
  public static String getMapKey(TileSource2 tileSource)
  {
    return tileSource.getProvider().getPath() + '>' + tileSource.getId();
  }

  @Override
  public String getIndexPath()
  {
    return source.getMapsDir() + StringUtils.upperCase(info.getProvider().getName()) + "." + StringUtils.upperCase(info.getId()) + ".IDX"; //$NON-NLS-1$ //$NON-NLS-2$
  }

  @Override
  public String getDataPath()
  {
    return source.getMapsDir() + StringUtils.upperCase(info.getProvider().getName()) + "." + StringUtils.upperCase(info.getId()) + ".DAT"; //$NON-NLS-1$ //$NON-NLS-2$
  }

  @Override
  public String getPreviewPath()
  {
    return source.getPreviewsDir() + StringUtils.upperCase(info.getProvider().getName()) + "." + StringUtils.upperCase(info.getId()) + ".PREVIEW"; //$NON-NLS-1$ //$NON-NLS-2$
  }
}
