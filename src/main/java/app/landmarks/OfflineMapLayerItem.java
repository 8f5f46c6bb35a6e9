/*
 * Explorer group for one set of online maps, with one row per map. The group header offers
 * details, clear data and delete, and each row offers display, add as layer, undisplay, key,
 * details and clear data through a long-click menu. Group actions go through DetailsMenuListener
 * and row actions through LayerMenuListener. Both call back into the protected methods here, which
 * hand work to the OnlineMapsManager or to confirmation tasks. When the explorer has a search
 * query, the set is filtered by it.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class OfflineMapLayerItem extends ExplorerCellItem {
  protected final OnlineMapsManager layerSource;
  protected final MapSet mapItems;

  @Override
  public CharSequence getTitle() {
    return getName();
  }

  @Override
  public CharSequence getItemTitle(int position) {
    return getItemName(position);
  }

  public OfflineMapLayerItem(ExplorerController controller, OnlineMapsManager layerSource, MapSet items) {
    super(controller);
    this.layerSource = layerSource;
    // mapItems must be assigned before the collapse calls below, since they read it and getName
    // reads its title.
    this.mapItems = applyFilter(controller.getSearchHistory(), items);
    // A filtered set is set collapsed on creation, and setCollapsed(true) also loads the set.
    if (mapItems instanceof FilteredMapSet) {
      setCollapsed(true);
    }
    // isCollapsed reads the flag stored under the set's title, so a set left collapsed earlier is
    // loaded here too.
    if (isCollapsed()) {
      mapItems.ensureLoaded();
    }
  }

  private MapSet applyFilter(FilterQuery query, MapSet items) {
    if (query.hasQuery()) {
      // The set is loaded before the filter adapter reads it.
      items.ensureLoaded();
      return new FilteredMapSet(items,
          FilteredList.create(new CharSequenceAdapter(items), query));
    }
    return items;
  }

  public MapSet getItems() {
    return mapItems;
  }

  @Override
  public void onBindItem(GroupOptSelectListener cell, int index) {
    OnlineMapItem item = mapItems.getMap(index);
    // A preview is requested only for rows that lack one; the listener later calls back on the
    // cell with this same index.
    if (item.isPreviewMissing()) {
      HandlerDispatcher handler = new HandlerDispatcher();
      item.requestPreview(new LayerLoadListener(this, handler, cell, index));
    }
  }

  public String getName() {
    return mapItems.getTitle();
  }

  @Override
  public CharSequence getDescription() {
    return mapItems.getDescription();
  }

  @Override
  public boolean isExpandable() {
    return true;
  }

  @Override
  public boolean activate() {
    ActionDialog dialog = new ActionDialog(this.explorer.getActivity().getContext());
    dialog.setCancelButton();
    dialog.setClearSelection();
    dialog.setDefaultFlags(ColorIds.atk_framework_group_default);
    dialog.addItem(StringResourceIds.core_button_details, DrawableRes.app_action_details_view_24);
    // Clear data is offered only when the set has a visible map; delete is always offered.
    if (mapItems.hasVisibleMap()) {
      dialog.addItem(StringResourceIds.maps_online_clear_data, DrawableRes.app_action_maps_clear_data_24).setColor(ColorIds.atk_framework_group_delete);
    }
    dialog.addItem(StringResourceIds.core_button_delete, DrawableRes.app_action_delete_24).setColor(ColorIds.atk_framework_group_delete);
    dialog.show(new DetailsMenuListener(this), mapItems.getTitle());
    return true;
  }

  protected void showDetails() {
    layerSource.showMessage(explorer, mapItems.getSource());
  }

  protected void clearData() {
    ClearDataTask clearTask = new ClearDataTask(this, this);
    // Confirmation runs DeleteTask2, which clears the set's cache and is handed ClearDataTask to
    // reset the view.
    DeleteTask2 confirmTask = new DeleteTask2(this, this, clearTask);
    Dialogs.confirmAction(explorer.getActivity(), confirmTask,
        DrawableRes.app_action_maps_clear_data_24, ResourceStrings.getString(StringResourceIds.maps_online_clear_data),
        StringResourceIds.maps_online_clear_data_confirm);
  }

  protected void deleteItem() {
    DeleteItemTask deleteTask = new DeleteItemTask(this, this);
    // Confirmation runs DeleteConfirmTask2, which clears the set's cache and is handed
    // DeleteItemTask, which deletes the set and goes back. The dialog reuses the clear-data
    // confirmation text.
    DeleteConfirmTask2 confirmTask = new DeleteConfirmTask2(this, this, deleteTask);
    Dialogs.confirmAction(explorer.getActivity(), confirmTask
        , DrawableRes.app_action_delete_24, ResourceStrings.getString(StringResourceIds.core_button_delete) + " \""
            + mapItems.getTitle() + "\"", StringResourceIds.maps_online_clear_data_confirm);
  }

  @Override
  protected int getItemCount() {
    return mapItems.getCount();
  }

  @Override
  public boolean isCollapsed() {
    // Keyed by the set's title with default false, so sets with the same title share one state.
    return FlagStore.getFlagOrDefault(getName(), false);
  }

  @Override
  public void setCollapsed(boolean collapsed) {
    if (collapsed) {
      mapItems.ensureLoaded();
    }
    super.setCollapsed(collapsed);
  }

  @Override
  public boolean isSelected(int index) {
    // Rows for which the manager's canAddLayer returns true are shown as selected, and their
    // long-click menu offers undisplay.
    return layerSource.canAddLayer((MapSource) mapItems.getMap(index));
  }

  @Override
  public Drawable getItemIcon(int position) {
    return mapItems.getMap(position).getIcon();
  }

  @Override
  public CharSequence getItemDescription(int position) {
    return mapItems.getLabel(position);
  }

  public String getItemName(int position) {
    return mapItems.getMap(position).getDescription();
  }

  protected void showItemMessage(OnlineMapItem item) {
    layerSource.showMessage(explorer, item);
  }

  protected void loadItemPreview(OnlineMapItem item, int mode) {
    layerSource.loadPreview(explorer, item, mode);
  }

  protected void addItemLayer(OnlineMapItem item) {
    // The undisplay menu action calls this method.
    layerSource.addLayer(item);
    explorer.showRootList();
  }

  protected void confirmClear(OnlineMapItem item) {
    // Confirmation runs ClearItemTask, which clears this one map's cache itself and then returns
    // to the root list.
    ClearItemTask task = new ClearItemTask(this, this, item);
    Dialogs.confirmAction(explorer.getActivity(), task,
        DrawableRes.app_action_maps_clear_data_24, ResourceStrings.getString(StringResourceIds.maps_online_clear_data),
        StringResourceIds.maps_online_clear_data_confirm);
  }

  @Override
  public void onItemClick(int itemIndex, GroupOptCell view) {
    // Mode 1 for a transparent map, which goes over the others, mode 0 otherwise.
    if (mapItems.getMap(itemIndex).isTransparent()) {
      loadItemPreview(mapItems.getMap(itemIndex), 1);
    } else {
      loadItemPreview(mapItems.getMap(itemIndex), 0);
    }
  }

  @Override
  public boolean isItemEnabled(int itemIndex) {
    return true;
  }

  @Override
  public boolean isItemLongClickable(int itemIndex) {
    // Builds and shows the row menu as a side effect, and always returns true.
    OnlineMapItem item = mapItems.getMap(itemIndex);
    ItemSelectListener listener = new LayerMenuListener(this, item);
    ActionDialog dialog = new ActionDialog(explorer.getActivity().getContext());
    dialog.setCancelButton();
    dialog.setDefaultFlags(ColorIds.atk_framework_group_default);
    // When canAddLayer is true, the menu offers only "undisplay". Otherwise it offers "display"
    // (unless the map is transparent) and "add as layer".
    if (layerSource.canAddLayer((MapSource) item)) {
      dialog.setClearSelection();
      dialog.addItem(StringResourceIds.core_button_undisplay, DrawableRes.app_action_maps_remove_layer_24);
    } else {
      dialog.setSelectFirst();
      if (!item.isTransparent()) {
        dialog.addItem(StringResourceIds.core_button_display, DrawableRes.app_action_maps_layers_24);
      }
      dialog.addItem(StringResourceIds.maps_context_menu_layer, DrawableRes.app_action_maps_add_as_layer_24);
    }
    String currentKey = layerSource.getCurrentKey(item);
    if (currentKey != null) {
      // The current key rides on the menu item as its value; LayerMenuListener opens it as a URL
      // if it is a String.
      dialog.addItem(StringResourceIds.maps_context_menu_key,
          DrawableRes.atk_dialog_icon_information_24).setValue(currentKey);
    }
    dialog.addItem(StringResourceIds.core_button_details, DrawableRes.app_action_details_view_24);
    // Clear data appears only when a tile cache exists for this map.
    if (TileCache.cacheExists(item)) {
      dialog.addItem(StringResourceIds.maps_online_clear_data, DrawableRes.app_action_maps_clear_data_24).setColor(ColorIds.atk_framework_group_delete);
    }
    dialog.show(listener, getItemDescription(itemIndex));
    return true;
  }
}
