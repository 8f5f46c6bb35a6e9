/*
 * Click handler that ignores its click arguments and asks the owning controller to fetch items for
 * one stored menu entry.
 */
package app.landmarks;

class ItemClickHandler implements ClickListener
{
	final CustomMenuController owner;
	private final UserMenuItemList menu;
	private final UserMenuItem item;
	
	ItemClickHandler(CustomMenuController owner, UserMenuItemList menu, UserMenuItem item)
	{
		this.owner = owner;
		this.menu = menu;
		this.item = item;
	}
	
	@Override
	public void onClick_UIT(Object menuItem, int id)
	{   this.owner.fetchItems(this.menu, this.item, this.item.getPriority()); }
	
}
