/*
 * Routes a choice from a map row's long-click menu to the layer item for that one map. Display
 * uses preview mode 0 and add as layer uses mode 1; the other choices are undisplay, key, details
 * and clear data.
 */
package app.landmarks;

class LayerMenuListener implements ItemSelectListener {
  final OfflineMapLayerItem layerItem;
  private final OnlineMapItem item;

  LayerMenuListener(OfflineMapLayerItem item, OnlineMapItem item2) {
    this.layerItem = item;
    this.item = item2;
  }

  @Override
  public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int actionId) {
    if (actionId == StringResourceIds.core_button_display) {
      layerItem.loadItemPreview(this.item, 0);
    } else if (actionId == StringResourceIds.maps_context_menu_layer) {
      layerItem.loadItemPreview(this.item, 1);
    } else if (actionId == StringResourceIds.core_button_undisplay) {
      layerItem.addItemLayer(this.item);
    } else if (actionId == StringResourceIds.maps_context_menu_key) {
      // Here item is the chosen ListItem parameter, which shadows the map field. Its value is the
      // key attached when the menu was built, and it is opened as a URL only if it is a String.
      if (item.getValue() instanceof String) {
        IntentHelper.openUrl(layerItem.explorer.getActivity().getContext(), item.getAs(String.class));
      }
    } else if (actionId == StringResourceIds.core_button_details) {
      layerItem.showItemMessage(this.item);
    } else if (actionId == StringResourceIds.maps_online_clear_data) {
      layerItem.confirmClear(this.item);
    }
  }
}
