/*
 * Fills the item picker with a None entry with a close icon, then a group header, then whatever
 * the providers add on the available-items request.
 */
package app.landmarks;

/*package*/ class ItemsFetchCallback implements ProgressAction
{
	final CustomMenuController owner;
	private final ActionDialog menu;
	
	ItemsFetchCallback(CustomMenuController owner, ActionDialog menu)
	{
		this.owner = owner;
		this.menu = menu;
	}
	
	@Override
	public void execute(ProgressDialog progress)
	{
		menu.addItem(0, ResourceStrings.getString(StringResourceIds.core_button_none), DrawableRes.app_action_close_24, 0-2);
		menu.addView(new GroupHeader(owner.appHost.getContext(), null), -1);
		EventDispatcher.fireEvent(owner.events.availableItemsRequest, menu);
	}
}
