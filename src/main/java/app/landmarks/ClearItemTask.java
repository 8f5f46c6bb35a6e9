/*
 * Clears the online map cache of one map and passes along a ShowRootListTask that returns the
 * explorer to its root list.
 */
package app.landmarks;

import java.util.Objects;

class ClearItemTask extends SafeTask {
  final OfflineMapLayerItem layerItem;
  private final OnlineMapItem item;

  ClearItemTask(OfflineMapLayerItem item, Object x, OnlineMapItem item2) {
    super(x);
    this.layerItem = item;
    this.item = item2;
  }

  @Override
  public void runTask() {
    // requireNonNull throws here, before any clearing starts, if the layer item has no explorer.
    MapCacheCleaner.clearOnlineMapCache(layerItem.explorer.getActivity(), layerItem.layerSource.getLayerManager(),
        this.item, new ShowRootListTask(Objects.requireNonNull(layerItem.explorer), this));
  }
}
