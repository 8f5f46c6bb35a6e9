/*
 * Handles a choice in the custom submenu dialog for one menu slot. Id 0 passes null as the
 * replacement to saveItem; any other id goes to addItem with that id, the slot's item and index,
 * and the PrefStore attached to the chosen list item.
 */
package app.landmarks;

class SubmenuItemSelectListener implements ItemSelectListener
{
	final CustomMenuController owner;
	private final UserMenuItemList menu;
	private final UserMenuItem item;
	private final int index;
	
	SubmenuItemSelectListener(CustomMenuController owner, UserMenuItemList menu, UserMenuItem item, int index)
	{
		this.owner = owner;
		this.menu = menu;
		this.item = item;
		this.index = index;
	}
	
	@Override
	public void onItemSelected_UIT(ActionDialog menu, ListItem menuItem, int id)
	{
		// The attached PrefStore is read before the id check, though only the addItem branch uses
		// it.
		PrefStore params = menuItem.getAs(PrefStore.class);
		
		if (id == 0)
		{
			this.owner.saveItem(this.menu, this.item, null, this.index);
		}
		else
		{   this.owner.addItem(this.menu, this.item, id, this.index, params); }
	}
	
}
