/*
 * Explorer section that lists map items under a fixed title and turns taps and long presses into
 * actions on the shared OfflineMapsExplorer. Row text and icons come straight from the items.
 * Icons that need loading are fetched on each bind and routed back through FavoriteIconCallback
 * and FavoriteIconApply. A long press builds an item menu handled by FavoriteLayerMenuListener.
 * Activating the section title opens a menu for all items, plus sort options, handled by
 * FavoriteLayerTitleMenuListener.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class FavoriteLayerAdapter extends ExplorerCellItem {
    /**
     * Shared with the menu listeners, which use it to display, remove, import and delete items.
     */
    protected final OfflineMapsExplorer layers;
    /**
     * Elements are cast to OfflineMapItem and to MapSource; positions index directly into this
     * list.
     */
    protected final ArrayList items;
    protected final CharSequence title;

    @Override
    public CharSequence getItemDescription(int position) {
        return getLayerDescription(position);
    }

    @Override
    public CharSequence getItemTitle(int position) {
        return getLayerName(position);
    }

    public FavoriteLayerAdapter(OfflineMapsExplorer layers, ArrayList items, int titleId) {
        super(layers.getExplorer());
        this.layers = layers;
        this.items = items;
        // The title text is resolved once, at construction.
        title = ResourceStrings.getString(titleId);
    }

    @Override
    protected int getItemCount() {
        return items.size();
    }

    @Override
    public boolean isToggleable() {
        return false;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void onBindItem(GroupOptSelectListener holder, int position) {
        OfflineMapItem item = (OfflineMapItem) items.get(position);
        // Only items that report an icon start a load; each bind gets a new dispatcher and a new
        // callback capturing this holder and position.
        if (item.hasIcon()) {
            HandlerDispatcher dispatcher = new HandlerDispatcher();
            FavoriteIconCallback callback = new FavoriteIconCallback(this, dispatcher, holder, position);
            item.loadIcon(layers, callback);
        }
    }

    /**
     * A row counts as selected when the explorer already contains its item.
     */
    @Override
    public boolean isSelected(int position) {
        return layers.containsItem((MapSource) items.get(position));
    }

    public String getLayerName(int position) {
        return ((OfflineMapItem) items.get(position)).getName();
    }

    public String getLayerDescription(int position) {
        return ((OfflineMapItem) items.get(position)).getDescription();
    }

    @Override
    public Drawable getItemIcon(int position) {
        return ((OfflineMapItem) items.get(position)).getIcon();
    }

    /**
     * Picks the first available action: display, then display as layer, then details, then import
     * with false, then import with true. An item allowing none of these ignores the tap. Example:
     * an item that cannot be displayed but has details opens its details.
     */
    @Override
    public void onItemClick(int position, GroupOptCell cell) {
        OfflineMapItem item = (OfflineMapItem) items.get(position);
        if (item.canDisplay(false)) {
            item.display(layers, 0);
        } else if (item.canDisplay(true)) {
            item.display(layers, 1);
        } else if (item.hasDetails()) {
            item.showDetails(layers);
        } else if (item.canImport(false)) {
            item.importItem(layers, false);
        } else if (item.canImport(true)) {
            item.importItem(layers, true);
        }
    }

    @Override
    public boolean isItemEnabled(int position) {
        return true;
    }

    /**
     * Builds and shows the item's long-press menu as a side effect, and always returns true.
     */
    @Override
    public boolean isItemLongClickable(int position) {
        // The listener captures the position, not the item.
        FavoriteLayerMenuListener listener = new FavoriteLayerMenuListener(this, position);
        OfflineMapItem item = (OfflineMapItem) items.get(position);
        ActionDialog dialog = new ActionDialog(explorer.getActivity().getContext());
        dialog.setCancelButton();
        dialog.setDefaultFlags(StyleRes.atk_framework_group_default);
        // A displayed item only offers removal; otherwise each display entry appears only when the
        // item allows it.
        if (layers.containsItem((MapSource) item)) {
            dialog.setClearSelection();
            dialog.addItem(StringIds.core_button_undisplay, DrawableIds.app_action_maps_remove_layer_24);
        } else {
            dialog.setSelectFirst();
            if (item.canDisplay(false)) {
                dialog.addItem(StringIds.core_button_display, DrawableIds.app_action_maps_layers_24);
            }
            if (item.canDisplay(true)) {
                dialog.addItem(StringIds.maps_context_menu_layer, DrawableIds.app_action_maps_add_as_layer_24);
            }
        }
        // At most one import entry is added; the ellipsis label is used when canImport(true)
        // holds.
        if (item.canImport(true)) {
            dialog.addItem(StringIds.core_button_import, ResourceStrings.getStringWithEllipsis(StringIds.core_button_import),
                    DrawableIds.app_action_import_24);
        } else if (item.canImport(false)) {
            dialog.addItem(StringIds.core_button_import, ResourceStrings.getString(StringIds.core_button_import),
                    DrawableIds.app_action_import_24);
        }
        if (item.hasDetails()) {
            dialog.addItem(StringIds.core_button_details, DrawableIds.app_action_details_view_24);
        }
        MenuItems clipboardItems = new MenuItems(StringIds.core_button_clipboard, 50)
                .setFlags(StyleRes.atk_framework_group_clipboard);
        if (item.canCopy()) {
            clipboardItems.addItem(StringIds.core_button_copy, DrawableIds.app_action_copy_24);
        }
        if (item.canCut()) {
            clipboardItems.addItem(StringIds.core_button_cut, DrawableIds.app_action_cut_24);
        }
        MenuItems editItems = new MenuItems(StringIds.core_button_edit, 100).setFlags(StyleRes.atk_framework_group_edit);
        if (item.canDelete()) {
            editItems.addItem(StringIds.core_button_delete, DrawableIds.app_action_delete_24)
                    .setColor(StyleRes.atk_framework_group_delete);
        }
        // Handlers receive the dialog and both groups before the groups are added to the dialog
        // below.
        EventDispatcher.fireEvent(layers.getToolkit().getProviderRegistry().mapMenuDisplayed, explorer, dialog, item,
                clipboardItems, editItems);
        dialog.addItems(clipboardItems);
        dialog.addItems(editItems);
        // The item name is the menu title, and selections go to the position-bound listener.
        dialog.show(listener, item.getName());
        return true;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    /**
     * Opens the title menu: display and add-as-layer entries that act on all items, followed by
     * the collection's sort entries. Its clear-selection task is built for this section.
     */
    @Override
    public boolean activate() {
        FavoriteLayerTitleMenuListener listener = new FavoriteLayerTitleMenuListener(this);
        ActionDialog dialog = new ActionDialog(explorer.getActivity().getContext());
        dialog.setCancelButton();
        dialog.setClearSelection();
        dialog.setDefaultFlags(StyleRes.atk_framework_group_default);
        dialog.addItem(StringIds.core_button_display, ResourceStrings.getAllOf(StringIds.core_button_display),
                DrawableIds.app_action_maps_layers_24);
        dialog.addItem(StringIds.maps_context_menu_layer, ResourceStrings.getAllOf(StringIds.maps_context_menu_layer),
                DrawableIds.app_action_maps_add_as_layer_24);
        layers.getMapsController().getCollection().addSortMenu(dialog, new ClearSelectionNowTask(explorer, this), true);
        dialog.show(listener, getTitle());
        return true;
    }
}
