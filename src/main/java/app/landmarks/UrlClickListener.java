/*
 * Forwards a provider-URL click to openLocationItem with the dialog's context, the clicked id and
 * the stored point.
 */
package app.landmarks;

class UrlClickListener implements ClickListener
{
	private final Coordinate point;
	final LocationMenuBuilder owner;
	
	UrlClickListener(LocationMenuBuilder owner, Coordinate point)
	{
		this.owner = owner;
		this.point = point;
	}
	
	@Override
	public void onClick_UIT(Object menuItem, int id)
	{   this.owner.openLocationItem(this.owner.menu.getContext(), id, this.point); }
	
}
