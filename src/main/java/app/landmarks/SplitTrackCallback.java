/*
 * Progress action given to the dialog by LandmarkActions2.splitTrackWithTask.
 */
package app.landmarks;

/**
 * Splits the track when the progress dialog runs its action and reports the outcome.
 */
class SplitTrackCallback implements ProgressAction
{
	private final Track track;
	private final int slaveIndex;
	private final OverlayRequest context;
	final LandmarkActions2 landmarkActions;

	SplitTrackCallback(final LandmarkActions2 landmarkActions, final Track track, final int slaveIndex, final OverlayRequest context)
	{
		this.landmarkActions = landmarkActions;
		this.track = track;
		this.slaveIndex = slaveIndex;
		this.context = context;
	}

	@Override
	public void execute(final ProgressDialog context)
	{
		// A refused split arrives here as a UsageException and is reported to the user without a
		// success toast. Nothing propagates to the dialog.
		try {
			this.landmarkActions.doSplitTrack(this.track, this.slaveIndex);
			Dialogs2.showToast(this.context.getTarget(), StringIds.core_toolkit_success);
		} catch (final Throwable e) {
			ErrorHandler.reportError(this.context.getTarget(), this, e, "onSplitTrack");
		}
	}

}
