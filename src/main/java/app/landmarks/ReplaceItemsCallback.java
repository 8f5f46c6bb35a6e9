/*
 * Progress step that swaps one item in a user menu and saves the result. execute unregisters the
 * list's items, removes oldItem, and inserts newItem at order index. It then renumbers, re-adds
 * the items and saves to the current workspace. Either item may be null, giving a pure insert or a
 * pure removal.
 */
package app.landmarks;

class ReplaceItemsCallback implements ProgressAction
{
	final CustomMenuController owner;
	private final UserMenuItemList menu;
	private final UserMenuItem oldItem;
	private final UserMenuItem newItem;
	private final int index;
	
	ReplaceItemsCallback(CustomMenuController owner, UserMenuItemList menu, UserMenuItem oldItem, UserMenuItem newItem, int index)
	{
		this.owner = owner;
		this.menu = menu;
		this.oldItem = oldItem;
		this.newItem = newItem;
		this.index = index;
	}
	
	@Override
	public void execute(ProgressDialog dialog)
	{
		this.owner.registerItems(this.owner.itemSection, this.menu);
		if (this.oldItem != null)
		{   this.menu.remove(this.oldItem); }
		
		if (this.newItem != null)
		{   this.menu.add(this.newItem.setOrder(this.index)); }
		
		// Renumbering happens after the remove and add and before re-adding and saving, so both
		// see the final order.
		this.owner.renumberItems(this.menu);
		this.owner.addItems(this.owner.itemSection, this.menu);
		this.owner.saveItems(this.owner.workspaces.getCurrentWorkspace(), this.menu);
	}
	
}
