/*
 * Starts adding a custom menu item when the create row is clicked.
 */
package app.landmarks;

class AddItemClickListener implements ClickListener
{
	final CustomMenuController owner;
	private final IconMenuItem item;
	
	AddItemClickListener(CustomMenuController owner, IconMenuItem item)
	{
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick_UIT(Object anchor, int buttonId)
	{
		// Does nothing until a list is loaded; passing size() as the order appends the new item at
		// the end.
		if(owner.submenu!=null)
		{
			owner.fetchItems(owner.submenu, new MenuItemWrapper(item), owner.submenu.size());
		}
	}
}
