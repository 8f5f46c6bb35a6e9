/*
 * Clears the online cache of the layer's whole map set and hands on the task it was built with;
 * deleteItem builds it with a DeleteItemTask.
 */
package app.landmarks;

class DeleteConfirmTask2 extends SafeTask {
  final OfflineMapLayerItem layerItem;
  private final SafeTask task;

  DeleteConfirmTask2(OfflineMapLayerItem item, Object x, SafeTask task2) {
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
