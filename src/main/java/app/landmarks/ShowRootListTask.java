/*
 * Deferred callback that calls Explorer.showRootList to refresh the list adapter.
 */
package app.landmarks;

public class ShowRootListTask extends AsyncCallback
{
	final Explorer explorer;
	
	public ShowRootListTask(Explorer explorer, Object source)
	{
		super(source);
		this.explorer = explorer;
	}
	
	@Override
	public void execute()
	{
		explorer.showRootList();
	}
}
