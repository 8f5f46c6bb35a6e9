/*
 * Tracks which items of a menu model are selected. A null set means selection is off; then every
 * position counts as selected, and getSelectedItems returns all items. Once selection is on, the
 * set holds item objects, so equal items share one entry. The toggle listener drives the state
 * from the select and deselect menu entries, and addMenuItems places those entries in a dialog.
 */
package app.landmarks;

import java.util.HashSet;

public class SelectionState 
	{
	private HashSet selectedSet = null;
	final Explorer explorer;
	private final MenuModel items;

	public SelectionState(Explorer explorer,
						  MenuModel items)
		{
		this.explorer = explorer;
		this.items = items;
		}

	public boolean isSelectionActive()
		{
		return this.selectedSet != null;
		}

	public void setSelectionActive(boolean isActive)
		{
		this.setSelectionActive(isActive, false);
		}

	public void setSelectionActive(boolean isActive,
								   boolean forceSelect)
		{
		if (isActive)
			{
			if (this.selectedSet == null)
				{
				this.selectedSet = new HashSet();
				}
			// Force-select adds every current item and returns before the clear below. Without it,
			// turning selection on starts with nothing selected.
			if (forceSelect)
				{
				for (int i = 0; i < this.items.getCount(); i++)
					{
					this.selectedSet.add(this.items.getItem(i));
					}
				return;
				}
			this.selectedSet.clear();
			}
		else if (this.selectedSet != null)
			{
			this.selectedSet.clear();
			this.selectedSet = null;
			}
		}

	public boolean isSelected(int position)
		{
		if (this.selectedSet != null)
			{
			return this.selectedSet.contains(this.items.getItem(position));
			}
		return true;
		}

	public void setSelected(int position,
							boolean isSelected)
		{
		// Calls made while selection is off are ignored.
		if (this.selectedSet != null)
			{
			if (isSelected)
				{
				this.selectedSet.add(this.items.getItem(position));
				}
			else
				{
				this.selectedSet.remove(this.items.getItem(position));
				}
			}
		}

	public void toggleSelected(int position)
		{
		this.setSelected(position, !this.isSelected(position));
		}

	public TypedItemList getSelectedItems()
		{
		TypedItemList list;
		// The result follows the model's order, not the set's. With items A, B and C, and C and A
		// selected, the list is A, C.
		if (this.selectedSet != null)
			{
			list = new TypedItemList();
			for (int i = 0; i < this.items.getCount(); i++)
				{
				Object current = this.items.getItem(i);
				if (this.selectedSet.contains(current))
					{
					list.add(current);
					}
				}
			}
		else
			{
			list = TypedItemList.fromItems(this.items);
			}
		return list;
		}

	public void addMenuItems(ActionDialog menu,
							 int group,
							 boolean hasSelection,
							 boolean allDeselected,
							 boolean allSelected)
		{
		SelectionToggleListener clickHandler = new SelectionToggleListener(this, this);
		// Group id 0 is used when hasSelection is false. Select is left out when all items are
		// selected, and deselect when none are.
		MenuItems menuItems =
				new MenuItems(hasSelection ? StringResourceIds.core_explorer_context_group_multiselect : 0, group);
		if (!allSelected)
			{
			menuItems.add(new ListItem(StringResourceIds.core_button_select,
					ResourceStrings
							.getAllOf(StringResourceIds.core_button_select),
					DrawableRes.atk_toolkit_widget_check_on_24,
					clickHandler));
			}
		if (!allDeselected)
			{
			menuItems.add(new ListItem(StringResourceIds.core_button_deselect,
					ResourceStrings
							.getAllOf(StringResourceIds.core_button_deselect),DrawableRes.atk_toolkit_widget_check_off_24,
					clickHandler));
			}
		menu.addItems(menuItems);
		}

	}
