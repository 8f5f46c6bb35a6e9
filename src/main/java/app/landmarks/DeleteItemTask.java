/*
 * Deletes the layer's whole map set, then drops the preview selection and steps the explorer back
 * one place.
 */
package app.landmarks;

class DeleteItemTask extends SafeTask {
  final OfflineMapLayerItem layerItem;

  DeleteItemTask(OfflineMapLayerItem item, Object x) {
    super(x);
    this.layerItem = item;
  }

  @Override
  public void runTask() throws ParseIoException {
    // If deletion throws, the selection and navigation steps below are skipped.
    MapCacheCleaner.deleteMapSet(layerItem.layerSource.getLayerManager(), layerItem.mapItems);
    layerItem.layerSource.getPreviewTracker().clearSelection();
    layerItem.explorer.goBack();
  }
}
