/*
 * Handles the section title menu: display shows every item in the list, add-as-layer does the same
 * with the layer flag set, and any other id does nothing here.
 */
package app.landmarks;

class FavoriteLayerTitleMenuListener implements ItemSelectListener {
    final FavoriteLayerAdapter adapter;

    FavoriteLayerTitleMenuListener(FavoriteLayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected_UIT(ActionDialog dialog, ListItem listItem, int id) {
        if (id == StringIds.core_button_display) {
            adapter.layers.displayAllMaps(adapter.items, false);
        } else if (id == StringIds.maps_context_menu_layer) {
            adapter.layers.displayAllMaps(adapter.items, true);
        }
    }
}
