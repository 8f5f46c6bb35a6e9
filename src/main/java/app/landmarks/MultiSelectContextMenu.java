/*
 * Context menu variant used when a selection state exists or the search hid some items. It acts on
 * the items selected in the selection state, or on all items when there is no selection state, and
 * its entries use plain labels. If there are no items to act on, it offers only the select and
 * deselect entries. When there is also no selection state, no dialog is shown.
 */
package app.landmarks;

public class MultiSelectContextMenu extends LandmarkContextMenu
	{
	protected final SelectionState selection2;

	public MultiSelectContextMenu(Explorer explorer,
								  ExplorerDataSource items,
								  SelectionState selection,
								  ExplorerItemProvider groupOption)
		{
		super(explorer, items, selection, groupOption);
		this.selection2 = selection;
		}

	@Override
	protected TypedItemList createItemList(ExplorerDataSource items,
						  				   SelectionState selection,
						  				   ExplorerItemProvider groupOption)
		{
		// This runs inside the base constructor, before selection2 is set, which is why it uses
		// the parameter. A selection state that is not active still returns every item.
		if (selection != null)
			{
			return selection.getSelectedItems();
			}
		return super.createItemList(items, selection, groupOption);
		}

	@Override
	public void buildMenu()
		{
		ActionDialog dialog = new ActionDialog(this.explorer.getActivity()
				.getContext());
		dialog.setCancelButton();
		dialog.setClearSelection();
		dialog.setDefaultFlags(StyleRes.atk_framework_group_default);
		if (this.selectedItems.size() > 0)
			{
			if (this.items.isCollapsible())
				{
				dialog.addItem(StringResourceIds.core_button_display,
							   DrawableRes.app_action_display_24);
				}
			if (this.items.hasFooter())
				{
				dialog.addItem(StringResourceIds.core_button_import,
							   DrawableRes.app_action_import_24);
				}
			if(this.explorer.hasSelection())
				{
				MenuItems clipboardItems  = new MenuItems(StringResourceIds.core_button_clipboard,
						50).setFlags(StyleRes.atk_framework_group_clipboard);
				if (this.items.canCopySelection())
					{
					clipboardItems.addItem(StringResourceIds.core_button_copy,
								   DrawableRes.app_action_copy_24);
					}
				if (this.items.isGrouped())
					{
					clipboardItems.addItem(StringResourceIds.core_button_cut,
								   DrawableRes.app_action_cut_24);
					}
				dialog.addItems(clipboardItems);
				}
			MenuItems editItems = new MenuItems(StringResourceIds.core_button_edit, 60)
			.setFlags(StyleRes.atk_framework_group_edit);
			if (this.items.isSortable())
				{
				editItems.addItem(StringResourceIds.core_button_group,
						  		 DrawableRes.app_action_landmarks_group_24);
				}
			if (this.items.hasSubtitle())
				{
				editItems.addItem(StringResourceIds.core_button_edit_details,
						  DrawableRes.app_action_details_edit_24);
				}
			if (this.items.hasLayers())
				{
				editItems.addItem(StringResourceIds.core_button_delete,
						  DrawableRes.app_action_delete_24)
						.setColor(StyleRes.atk_framework_group_delete);
				}
			dialog.addItems(editItems);
			if (this.selection2 != null)
				{
				if (this.selection2.isSelectionActive())
					{
					// The last two flags tell the selection entries to leave out select (all items
					// selected) or deselect (none selected). For example, 3 selected out of 3
					// drops select and keeps deselect.
					this.selection2.addMenuItems(dialog,
												70,
												true,
												this.selectedItems.size() == 0,
												this.selectedItems.size() == this.items
														.getCount());
					}
				else
					{
					this.selection2.addMenuItems(dialog, 70, true, false, false);
					}
				}
			dialog.show(this, this.items.getTitle());
			}
		else if (this.selection2 != null)
			{
			// Reached when there are no items to act on. The dialog then holds only selection
			// entries, without the multi-select group heading.
			if (this.selection2.isSelectionActive())
				{
				this.selection2
						.addMenuItems(dialog,
									  70,
									  false,
									  this.selectedItems.size() == 0,
									  this.selectedItems.size() == this.items
											  .getCount());
				}
			else
				{
				this.selection2.addMenuItems(dialog, 70, false, false, false);
				}
			dialog.show(this, this.items.getTitle());
			}
		}

	}
