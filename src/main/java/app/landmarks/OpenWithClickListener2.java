/*
 * Forwards an open-with or share click to openItem with the dialog's context, the clicked id and
 * the stored feature.
 */
package app.landmarks;

class OpenWithClickListener2 implements ClickListener
{
	private final Feature item;
	final LocationMenuBuilder owner;
	
	OpenWithClickListener2(LocationMenuBuilder owner, Feature item)
	{
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick_UIT(Object menuItem, int id)
	{   this.owner.openItem(this.owner.menu.getContext(), id, this.item); }
	
}
