/*
 * Clears the online cache of the layer's whole map set and hands on the task it was built with;
 * clearData builds it with a ClearDataTask.
 */
package app.landmarks;

class DeleteTask2 extends SafeTask {
  final OfflineMapLayerItem layerItem;
  private final SafeTask task;

  DeleteTask2(OfflineMapLayerItem item, Object x, SafeTask task2) {
    super(x);
    this.layerItem = item;
    this.task = task2;
  }

  @Override
  public void runTask() {
    MapCacheCleaner.clearOnlineMapSetCache(layerItem.explorer.getActivity(), layerItem.layerSource.getLayerManager(),
        layerItem.mapItems, task);
  }
}
