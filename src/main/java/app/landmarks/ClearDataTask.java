/*
 * Resets the online-maps view after a clear: drops the preview selection, then shows the
 * explorer's root list.
 */
package app.landmarks;

class ClearDataTask extends SafeTask {
  final OfflineMapLayerItem layerItem;

  ClearDataTask(OfflineMapLayerItem item, Object x) {
    super(x);
    this.layerItem = item;
  }

  @Override
  public void runTask() {
    layerItem.layerSource.getPreviewTracker().clearSelection();
    layerItem.explorer.showRootList();
  }
}
