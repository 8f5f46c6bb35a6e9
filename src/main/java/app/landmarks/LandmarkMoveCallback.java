/*
 * Callback around moving one landmark. onChecked runs before the move: it records the landmark's
 * current parent and, for a removal, sends the before-delete notification. onUnchecked runs after
 * the move: it deletes the landmark on removal, or unlinks it from the recorded parent otherwise.
 * It then forgets the parent, so each onUnchecked needs its own onChecked before it.
 */
package app.landmarks;

public class LandmarkMoveCallback implements ContentStateListener
	{
	private final UiContext context;
	private Key parent = null;
	private final Entity landmark;
	private final LandmarkActions mover;

	public static LandmarkMoveCallbackFactory createFactory(UiContext context,
															LandmarkActions mover2)
		{
		return new LandmarkMoveCallbackFactory(context, mover2);
		}

	public LandmarkMoveCallback(UiContext context,
								LandmarkActions mover,
								Entity landmark)
		{
		this.context = context;
		this.mover = mover;
		this.landmark = landmark;
		}

	@Override
	public void onChecked(boolean remove)
		{
		AppLog.debugCall(this, "beforeMove(" + remove + ")");

		this.parent = this.landmark.getParent();
		if (this.parent == null)
			{
			AppLog.logSilentWarning(this,
									"beforeMove_UIT",
									"parent of landmark to be moved is null!");
			}

		if (remove)
			{
			LandmarkNotifier.notifyBeforeLandmarkDeleted(this.landmark);
			}
		}

	@Override
	public void onUnchecked(boolean remove)
		{
		AppLog.debugCall(this, "afterMove(" + remove + ")");

		try
			{
			if (remove)
				{
				this.mover.doDeleteLandmark(this.landmark, false, null);
				}
			else
				{
				if (this.parent != null)
					{
					this.mover.unlinkLandmark(this.landmark, this.parent);
					}
				else
					{
					// Reached when no parent was recorded. The exception is caught just below and
					// reported like any other failure.
					throw new RuntimeException("Did not call beforeMove before moving the landmark!");
					}
				}
			}
		catch (Throwable t)
			{
			ErrorHandler.reportError(this.context,
									 this,
									 t,
									 "afterMove_UIT");
			}
		this.parent = null;
		}

	}
