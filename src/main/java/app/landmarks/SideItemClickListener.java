/*
 * Click listener bound to one panel item: any click, whatever its sender or id, selects that item
 * in the SideNavPanel and animates the pager to it.
 */
package app.landmarks;

class SideItemClickListener implements ClickListener
{
	//-------------------------------------------------------------------------------------

	final SideNavPanel panel;
	private final OverlayPage item;

	//-------------------------------------------------------------------------------------

	SideItemClickListener( SideNavPanel panel, OverlayPage item )
	{
		this.panel = panel;
		this.item = item;
	}

	//=====================================================================================

	@Override
	public void onClick_UIT( Object sender, int id)
	{
		panel.selectAndReveal( item, true );
	}

	//=====================================================================================

}
