package app.landmarks;

/**
 * Implements map data clear action
 */
class DemMapDeleteTask implements ProgressAction
{
	final DemManager manager;
	private final ElevationMap layer;

	/**
	 * Creates a new DemMapDeleteTask instance
	 * @param drive Layer controller
	 * @param layer  Elevation layer
	 */
	DemMapDeleteTask(DemManager drive, final ElevationMap layer)
	{
		manager = drive;
		this.layer = layer;
	}

	/**
	 * Executes a content modification task, or retrieves task results
	 *
	 * @param dialog Progress update handler, or "null" if no updates are required
	 */
	@Override
	public void execute(ProgressDialog dialog)
	{
		try
		{
			// The layer is made the main map before download() is called on it. Any failure ends
			// the task.
			manager.mapCanvas.setMainMap(layer);
			layer.download();
		}
		catch (Throwable e)
		{
			// ErrorHandler gets the first chance to report; the error is logged silently only if
			// it does not handle it.
			if (!ErrorHandler.handleError(manager.controller.getActivity(), e))
				AppLog.logSilentException(this, e, "onDeleteMapData");
		}
	}
}
