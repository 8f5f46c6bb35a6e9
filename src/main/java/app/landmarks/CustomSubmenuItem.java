/*
 * Deferred task that opens the custom-submenu action dialog, passing the stored item-select
 * listener and the submenu title resource.
 */
package app.landmarks;

class CustomSubmenuItem extends SafeTask
{
	final CustomMenuController owner;
	private final ActionDialog menu;
	private final ItemSelectListener listener;
	
	CustomSubmenuItem(CustomMenuController owner, Object dispatcher, ActionDialog menu, ItemSelectListener listener)
	{
		// The dispatcher goes to SafeTask, which decides where runTask is invoked.
		super(dispatcher);
		this.owner = owner;
		this.menu = menu;
		this.listener = listener;
	}

	@Override
	public void runTask()
	{
		this.menu.show(this.listener, StringResourceIds.core_custom_submenu_item);
	}
	
}
