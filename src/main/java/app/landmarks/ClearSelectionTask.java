/*
 * Callback that Explorer.goBack dispatches off the main thread to refresh the explorer's place
 * navigator.
 */
package app.landmarks;

class ClearSelectionTask extends AsyncCallback
{
	final Explorer explorer;
	
	ClearSelectionTask(Explorer explorer, Object source)
	{
		super(source);
		this.explorer = explorer;
	}
	
	@Override
	public void execute()
	{
		explorer.content.refresh();
	}
}
