/*
 * Forwards a navigation-menu click to openNavigationItem, using the dialog's context, the clicked
 * id and the stored point.
 */
package app.landmarks;

class NavigationClickListener implements ClickListener
{
	private final Coordinate point;
	final LocationMenuBuilder owner;
	
	NavigationClickListener(LocationMenuBuilder owner, Coordinate point)
	{
		this.owner = owner;
		this.point = point;
	}
	
	@Override
	public void onClick_UIT(Object menuItem, int id)
	{   this.owner.openNavigationItem(this.owner.menu.getContext(), id, this.point); }
	
}
