package app.landmarks;

import java.util.ArrayList;

/**
 * Implements map group clear data action
 */
class DemGroupDeleteTask implements ProgressAction
{
	final DemManager manager;
	private final ArrayList groups;

	/**
	 * Creates a new DemGroupDeleteTask instance
	 * @param drive Layer controller
	 * @param groups   List of maps
	 */
	DemGroupDeleteTask(DemManager drive, final ArrayList groups)
	{
		manager = drive;
		this.groups = groups;
	}

	@Override
	public void execute(ProgressDialog dialog)
	{
		try
		{
			// One failing layer, or an element that is not an ElevationMap, ends the loop. Later
			// layers are then not processed.
			for (Object group : groups)
			{
				final ElevationMap layer = (ElevationMap)group;

				// Disabled layers are skipped.
				if (layer.isEnabled())
				{
					manager.mapCanvas.setMainMap(layer);
					layer.download();
				}
			}
		}
		catch (Throwable e)
		{
			if (!ErrorHandler.handleError(manager.controller.getActivity(), e))
				AppLog.logSilentException(this, e, "onDeleteGroupData");
		}
	}
}
