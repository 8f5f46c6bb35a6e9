/*
 * Adapts a menu item plus its saved PrefStore data to UserMenuItem; order, view and priority calls
 * are forwarded to the wrapped item.
 */
package app.landmarks;

import android.view.View;

public class MenuItemWrapper implements UserMenuItem
{
	private final MenuItem3 item;
	private final PrefStore extras;
	
	public MenuItemWrapper(MenuItem3 menuItem)
	{
		// Items created without data get an empty store.
		this(menuItem, new PrefStore());
	}
	
	public MenuItemWrapper(MenuItem3 menuItem, PrefStore data)
	{
		item = menuItem;
		extras = data;
	}
	
	/* ++UserMenuItem */
	@Override
	public int getOrder()
	{
		// Returns the item's id, not the value given to setOrder; saving stores it as the type
		// code.
		return item.getId();
	}
	
	@Override
	public MenuItem3 getMenuItem()
	{
		return item;
	}
	
	@Override
	public View getView()
	{
		return item.getAnchorView();
	}
	
	@Override
	public void setView(View view)
	{
		item.setAnchorView(view);
	}
	
	@Override
	public UserMenuItem setOrder(int menuOrder)
	{
		item.setOrder(menuOrder);
		return this;
	}
	
	@Override
	public int getPriority()
	{
		return item.getPriority();
	}
	/* --UserMenuItem */
	
	@Override
	public PrefStore getExtras()
	{
		return extras;
	}
}
