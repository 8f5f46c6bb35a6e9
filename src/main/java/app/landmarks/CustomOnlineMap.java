package app.landmarks;

public class CustomOnlineMap extends OnlineMapItem
{
  public CustomOnlineMap(TileSource2 tileSource, MapCacheDirs owner)
  {
    super(tileSource, owner);
   }

  @Override
  public String getKey()
  {
    return CustomOnlineMap.getMapKey(tileSource);
  }

  /**
   * Uses the same "path>id" form that CustomMapRestorer splits at '>'.
   */
  public static String getMapKey(TileSource2 tileSource)
  {
    return tileSource.getProvider().getPath() + '>' + tileSource.getId();
  }

  @Override
  public String getIndexFileName()
  {
    // Provider name and id are upper-cased: provider "alps" and id "topo" give "ALPS.TOPO.IDX".
    // The DAT and PREVIEW names use the same stem.
    return source.getMapsDir() + StringUtils.upperCase(tileSource.getProvider().getName()) + "." + StringUtils.upperCase(tileSource.getId()) + ".IDX"; //$NON-NLS-1$ //$NON-NLS-2$
  }

  @Override
  public String getDataFileName()
  {
    return source.getMapsDir() + StringUtils.upperCase(tileSource.getProvider().getName()) + "." + StringUtils.upperCase(tileSource.getId()) + ".DAT"; //$NON-NLS-1$ //$NON-NLS-2$
  }

  @Override
  public String getPreviewFileName()
  {
    return source.getPreviewsDir() + StringUtils.upperCase(tileSource.getProvider().getName()) + "." + StringUtils.upperCase(tileSource.getId()) + ".PREVIEW"; //$NON-NLS-1$ //$NON-NLS-2$
  }
}
