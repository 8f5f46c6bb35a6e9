/*
 * Tile layer for one offline map item. It can reload the item's icon and, if enabled, ask an
 * OnboardMapScanner to load the item's file, keeping the result for later reads.
 * scheduleAfterActions does this on a separate thread through MapAfterAction.
 */
package app.landmarks;

public abstract class MapItemPresenter extends TileLayerBase {
  /**
   * Read once when the class loads; autoload is on unless both registry flags are false.
   */
  private static final boolean autoloadEnabled = AppEnvironment.registry
      .getBoolean("maps.features.offlinemaps.zoom_buttons_autoload", true)
      || AppEnvironment.registry.getBoolean("maps.features.offlinemaps.coverage_autoload", true);
  protected OnboardMapFolder autoloadResult = null;

  @Override
  public MapSource getTileSource() {
    return getMapItem();
  }

  public MapItemPresenter(OfflineMapItem map) {
    super(map);
  }

  public OfflineMapItem getMapItem() {
    return (OfflineMapItem) tileSource;
  }

  public void scheduleAfterActions(OnboardMapScanner scanner) {
    Tasks.runInThread("OnboardMapAfterActions", new MapAfterAction(this, this, scanner));
  }

  public void autoload(OnboardMapScanner scanner, ValueStore attrs) {
    OfflineMapItem item = getMapItem();
    item.refreshDrawable();
    if (autoloadEnabled) {
      this.autoloadResult = scanner.loadFromFile(item.getFile(), attrs);
    }
  }

  public OnboardMapFolder getAutoloadResult() {
    return autoloadResult;
  }
}
