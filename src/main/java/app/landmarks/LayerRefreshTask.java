/*
 * Task that asks the layers menu to schedule a refresh; the adapter uses it after a blending mode
 * is picked.
 */
package app.landmarks;

/*package private*/ class LayerRefreshTask extends SafeTask
{
	final LayerListAdapter owner;


	LayerRefreshTask(LayerListAdapter _owner, Object syncRoot)
	{
		super(syncRoot);

		owner = _owner;
	}


	@Override
	public void runTask()
	{
		owner.callback.scheduleRefresh();
	}
}
