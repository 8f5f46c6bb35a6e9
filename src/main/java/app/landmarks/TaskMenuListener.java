/*
 * Handles the option chosen in a row's long-click dialog. Option codes are the string ids used
 * when the items were added, and the row position is fixed when the dialog opens.
 */
package app.landmarks;

class TaskMenuListener implements ItemSelectListener
	{
	final AreaTaskAdapter adapter;
	private final int position;
	
	TaskMenuListener(AreaTaskAdapter adapter,int position)
		{
		this.adapter = adapter;
		this.position = position;
		}
	
	@Override
	public void onItemSelected_UIT(ActionDialog dialog,ListItem sourceObject,int optionCode)
		{
		if(optionCode==StringResourceIds.core_button_details)
			{
			this.adapter.showDetails(((AreaDownloadTask)this.adapter.tasks.get(this.position)));
			}
		
		else if(optionCode==StringResourceIds.core_button_cancel)
			{
			this.adapter.cancelTask(((AreaDownloadTask)this.adapter.tasks.get(this.position)));
			}
		}
	}
