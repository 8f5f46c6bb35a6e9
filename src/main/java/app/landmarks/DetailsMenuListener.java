/*
 * Routes a choice in the layer group's action dialog to the layer item: details, clear data or
 * delete. Any other action id does nothing.
 */
package app.landmarks;

class DetailsMenuListener implements ItemSelectListener {
  final OfflineMapLayerItem layerItem;

  DetailsMenuListener(OfflineMapLayerItem item) {
    this.layerItem = item;
  }

  @Override
  public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int actionId) {
    if (actionId == StringResourceIds.core_button_details) {
      layerItem.showDetails();
    } else if (actionId == StringResourceIds.maps_online_clear_data) {
      layerItem.clearData();
    } else if (actionId == StringResourceIds.core_button_delete) {
      layerItem.deleteItem();
    }
  }
}
