/*
 * Presents a list of MapFileItem entries as one titled explorer group, taking each cell's text and
 * icon from the item, and turns taps and long presses into actions. A tap runs the first action
 * the item supports, in the order import, then calibrate, then details. A long press builds an
 * ActionDialog whose choices go to a MapItemMenuListener, which calls back into the same item
 * through this adapter's explorer field. Items are cast to MapFileItem on every access, so the
 * list must hold only that type.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Adapters to detected importable or subordinate items
 */
public class ImportableMapsAdapter extends BaseExplorerItem
{
    // Parent
    final ExplorerController explorer;

    /**
     * Held as given, so the indexes passed to the item getters follow this list's order.
     * ImportableMapsScanner sorts the list by name before it builds the adapter.
     */
    private final ArrayList items;
    private final String title;

  //--------------------------------------

    /**
     * Constructor
     */
    public ImportableMapsAdapter(ExplorerController explorer, ArrayList items, int titleId)
    {
        super(explorer.getCellBuilder());

        // init
        this.explorer = explorer;
        this.items = items;
        // The title is resolved once from the resource id, and getTitle and getTitleText both
        // return this same string.
        this.title = ResourceStrings.getString(titleId);
    }

    /**
     * Count
     */
    @Override
    protected int getItemCount()
    {
        return this.items.size();
    }

    /**
     * Getter
     */
    @Override
    public CharSequence getTitle()
    {
        return this.getTitleText();
    }

    public String getTitleText()
    {
        return this.title;
    }

    /**
     * The cell roles are crossed: the title line shows getItemInfo, which is the item's
     * getCopyright text (a formatted file size in MapFileItem), and the description line shows the
     * file name.
     */
    @Override
    public CharSequence getItemTitle(int idx)
    {
        return this.getItemInfo(idx);
    }

    public String getItemName(int idx)
    {
        return ((MapFileItem) this.items.get(idx)).getDisplayName();
    }

    @Override
    public CharSequence getItemDescription(int idx)
    {
        return this.getItemName(idx);
    }

    public String getItemInfo(int idx)
    {
        return ((MapFileItem) this.items.get(idx)).getCopyright();
    }

    /**
     * The flags value passed on here is the item's icon resource id, not a bit set.
     */
    @Override
    public int getItemFlags(int idx)
    {
        return ((MapFileItem) this.items.get(idx)).getIconRes();
    }

    @Override
    public Drawable getItemIcon(int idx)
    {
        return ((MapFileItem) this.items.get(idx)).getIcon();
    }

    /**
     * Action
     */
    @Override
    public void onItemClick(int idx, GroupOptCell cell)
    {
        // get item
        MapFileItem item = (MapFileItem) this.items.get(idx);
        // Only one action runs per tap, in the priority import, calibrate, details. An item that
        // supports none of them ignores the tap.
        if (item.isImportable()) {
            // import the file
            item.importMap(explorer, false);
        }
        else if (item.isCalibratable()) {
            // calibrate the file
            item.calibrate(explorer);
        }
        else if (item.canShowDetails()) {
            // show the file details
            item.showDetails(explorer);
        }
    }

    @Override
    public boolean isItemEnabled(int idx)
    {
        return true;
    }

    /**
     * Long click
     */
    @Override
    public boolean isItemLongClickable(int idx)
    {
        // get item
        MapFileItem item = (MapFileItem) this.items.get(idx);

        // Listener
        MapItemMenuListener listener = new MapItemMenuListener(this, item);

        // Create the context menu
        ActionDialog contextMenu = new ActionDialog(this.explorer.getActivity().getContext());
        contextMenu.setCancelButton();
        contextMenu.setSelectFirst();
        contextMenu.setDefaultFlags(StyleRes.atk_framework_group_default);
        // The menu offers import or calibrate, never both, which follows the same priority as a
        // tap. Details is added for every item, whatever canShowDetails returns.
        if (item.isImportable()) {
            // hasExtraImport changes only the label, to its ellipsis form. The item id stays
            // core_button_import, so MapItemMenuListener still routes the choice to importMap.
            if (item.hasExtraImport())
                contextMenu.addItem(StringResourceIds.core_button_import, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_import), DrawableRes.app_action_import_24);
            else
                contextMenu.addItem(StringResourceIds.core_button_import, DrawableRes.app_action_import_24);
        }
        else if (item.isCalibratable()) {
            contextMenu.addItem(StringResourceIds.maps_context_menu_calibrate, DrawableRes.app_action_maps_calibrate_24);
        }
        contextMenu.addItem(StringResourceIds.core_button_details, DrawableRes.app_action_details_view_24);


        // Clipboard operations
        if (this.explorer.hasSelection()) {
            MenuItems clipboardOps = new MenuItems(StringResourceIds.core_button_clipboard, 50).setFlags(StyleRes.atk_framework_group_clipboard);
            if (item.canCopy())
                clipboardOps.addItem(StringResourceIds.core_button_copy, DrawableRes.app_action_copy_24);
            if (item.canCut())
                clipboardOps.addItem(StringResourceIds.core_button_cut, DrawableRes.app_action_cut_24);
            contextMenu.addItems(clipboardOps);
        }

        // Delete operations
        MenuItems editOps = new MenuItems(StringResourceIds.core_button_edit, 100).setFlags(StyleRes.atk_framework_group_edit);
        // The edit group is added to the menu even when the item cannot be deleted, and is then
        // empty.
        if (item.canDelete())
            editOps.addItem(StringResourceIds.core_button_delete, DrawableRes.app_action_delete_24).setColor(StyleRes.atk_framework_group_delete);
        contextMenu.addItems(editOps);

        // Show context menu
        contextMenu.show(listener, item.getDisplayName());
        // Returns true once the menu is shown, so every long press is consumed.
        return true;
    }
}
