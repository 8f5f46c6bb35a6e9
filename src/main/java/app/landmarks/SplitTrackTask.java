/*
 * Task handed to the progress dialog together with SplitTrackCallback, owned by the
 * LandmarkActions2 instance.
 */
package app.landmarks;

/**
 * Clears the request's styles when run.
 */
class SplitTrackTask extends SafeTask
{
	private final OverlayRequest context;
	final LandmarkActions2 landmarkActions;

	SplitTrackTask(final LandmarkActions2 landmarkActions, final Object owner, final OverlayRequest context)
	{
		super(owner);
		this.landmarkActions = landmarkActions;
		this.context = context;
	}

	@Override
	public void runTask()
	{
		this.context.clearStyles();
	}

	
}
