package app.landmarks;

/**
 * Displays map clear data confirmation message box
 */
class DemMapClearAction extends SafeTask
{
	final DemGroupAdapter adapter;
	private final ElevationMap layer;

	/**
	 * Creates a new DemMapClearAction instance
	 * @param adapter  Group adapter
	 * @param owner      Action owner
	 * @param layer        Height map layer
	 */
	DemMapClearAction(DemGroupAdapter adapter, Object owner, final ElevationMap layer)
	{
		super(owner);
		this.adapter = adapter;
		this.layer = layer;
	}

	/**
	 * Implements application specific action
	 */
	@Override
	public void runTask()
	{
		// Runs only after the user confirms. It clears the single layer given at construction.
		adapter.manager.deleteMapData(layer);
	}
}
