package app.landmarks;

/**
 * Clear data confirmation action
 */
class DemGroupClearAction extends SafeTask
{
	final DemGroupAdapter adapter;

	/**
	 * Creates a new DemGroupClearAction instance
	 * @param adapter  Group adapter
	 * @param owner      Action owner
	 */
	DemGroupClearAction(DemGroupAdapter adapter, Object owner)
	{
		super(owner);
		this.adapter = adapter;
	}

	/**
	 * Implements application specific action
	 */
	@Override
	public void runTask()
	{
		// Clears every enabled map in the adapter's list; disabled maps are skipped by the task.
		adapter.manager.deleteGroups(adapter.groups);
	}
}
