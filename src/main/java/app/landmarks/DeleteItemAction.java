/*
 * Task that deletes a map file item through the explorer, refreshes the explorer whatever the
 * result, and shows a success message only when the delete reported success.
 */
package app.landmarks;

class DeleteItemAction extends SafeTask
{
	final MapItemMenuListener owner;
	private final MapFileItem item;
	
	DeleteItemAction(MapItemMenuListener owner, Object source,
		MapFileItem item)
	{
		super(source);
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void runTask()
	{
		boolean didTrashIt = item.deleteFile(owner.adapter.explorer);
		
		this.owner.adapter.explorer.refresh();
		
		if(didTrashIt)
		{
			Dialogs2.showMessage(owner.adapter.explorer.getActivity(),
				StringResourceIds.core_explorer_item_delete_success_s);
		}
	}
}
