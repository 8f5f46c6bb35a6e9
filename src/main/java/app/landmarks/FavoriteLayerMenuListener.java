/*
 * Handles the long-press menu of one layer row. Each menu id maps to the matching OfflineMapItem
 * action against the adapter's explorer. Delete goes through a named confirmation, and its
 * FavoriteDeleteConfirm task does the deletion. Ids without a branch are ignored.
 */
package app.landmarks;

/**
 * Menu listener for a single layer.
 */
class FavoriteLayerMenuListener implements ItemSelectListener {
    final FavoriteLayerAdapter adapter;
    private final int position;

    FavoriteLayerMenuListener(FavoriteLayerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemSelected_UIT(ActionDialog dialog, ListItem listItem, int id) {
        // The item is looked up by the stored position when the choice is made, so it is whatever
        // sits at that index in the list at that moment.
        OfflineMapItem item = (OfflineMapItem) adapter.items.get(position);
        if (id == StringIds.core_button_display) {
            item.display(adapter.layers, 0);
        } else if (id == StringIds.maps_context_menu_layer) {
            item.display(adapter.layers, 1);
        } else if (id == StringIds.core_button_undisplay) {
            adapter.layers.removeItem(item);
        } else if (id == StringIds.core_button_import) {
            item.importItem(adapter.layers, true);
        } else if (id == StringIds.core_button_details) {
            item.showDetails(adapter.layers);
        } else if (id == StringIds.core_button_copy) {
            item.copy(adapter.layers);
        } else if (id == StringIds.core_button_cut) {
            item.cut(adapter.layers);
        } else if (id == StringIds.core_button_delete) {
            FavoriteDeleteConfirm task = new FavoriteDeleteConfirm(this, this, item);
            Dialogs.confirmDeleteNamed(adapter.explorer.getActivity(), task, item.getName());
        }
    }
}
