/*
 * Deferred callback that calls Explorer.clearSelection, which refreshes the explorer's place
 * navigator.
 */
package app.landmarks;

public class ClearSelectionNowTask extends AsyncCallback
{
	final Explorer explorer;
	
	public ClearSelectionNowTask(Explorer explorer, Object source)
	{
		super(source);
		this.explorer = explorer;
	}
	@Override
	public void execute()
	{
		explorer.clearSelection();
	}

}
