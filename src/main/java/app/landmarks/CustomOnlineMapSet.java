/*
 * Map set backed by a custom map file. load first completes a provider that was only preloaded,
 * then creates one map for each source and skips any source that returns null.
 */
package app.landmarks;

public class CustomOnlineMapSet extends MapSet
{
  public CustomOnlineMapSet(TileProvider mapSource, MapCacheDirs owner)
  {
    super(mapSource, owner, null);
  }

  @Override
  protected void load()
  {
    AppLog.debugValue(this, "loading custom map set '" + getTitle() + "'");
    
    if (!source.isEnabled())
      new CustomMapFileLoader().loadPreloadedCustomMapsFile(source);
    
    loaded = true;
    
    for(TileSource2 src : source.getSources())
    {
      CustomOnlineMap item = CachedMapFileLoader.createCustomOnlineMapOpt(src, owner);
      if (item != null)
        items.add(item);
    }
  }
}
