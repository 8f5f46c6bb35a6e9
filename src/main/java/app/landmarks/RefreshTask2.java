/*
 * Deferred callback that calls Explorer.refresh, which closes the drawer.
 */
package app.landmarks;

public class RefreshTask2 extends AsyncCallback
{
	final Explorer explorer;
	
	public RefreshTask2(Explorer explorer, Object source)
	{
		super(source);
		this.explorer = explorer;
	}
	@Override
	public void execute()
	{
		explorer.refresh();
	}

}
