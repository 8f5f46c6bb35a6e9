/*
 * Handles a choice in the context menu built by ImportableMapsAdapter.isItemLongClickable. It maps
 * the chosen item id to the matching MapFileItem action, using the adapter's explorer. The ids are
 * the string resource ids used when the menu entries were added, so both places must stay in step.
 * Delete first asks for confirmation through a DeleteItemAction.
 */
package app.landmarks;

/**
 * Context menu handler
 */
class MapItemMenuListener implements ItemSelectListener
{
    final ImportableMapsAdapter adapter;

    private final MapFileItem item;

    /**
     * Constructor
     */
    MapItemMenuListener(ImportableMapsAdapter view, MapFileItem item)
    {
        // parent
        this.adapter = view;

        // init
        this.item = item;
    }

    @Override
    public void onItemSelected_UIT(ActionDialog dlg, ListItem item, int itemId)
    {
        if (itemId == StringResourceIds.core_button_import) {
            // Import from the menu passes true as isSelected, whereas a tap in the adapter passes
            // false.
            this.item.importMap(this.adapter.explorer, true);
        }
        else if (itemId == StringResourceIds.maps_context_menu_calibrate) {
            this.item.calibrate(this.adapter.explorer);
        }
        else if (itemId == StringResourceIds.core_button_details) {
            this.item.showDetails(this.adapter.explorer);
        }
        else if (itemId == StringResourceIds.core_button_copy) {
            this.item.copyItem(this.adapter.explorer);
        }
        else if (itemId == StringResourceIds.core_button_cut) {
            this.item.cutItem(this.adapter.explorer);
        }
        else if (itemId == StringResourceIds.core_button_delete) {
            // Action
            DeleteItemAction action = new DeleteItemAction(this, this, this.item);

            // Confirm delete
            Dialogs.confirmDeleteNamed(this.adapter.explorer.getActivity(), action, this.item.getDisplayName());
        }
    }
}
