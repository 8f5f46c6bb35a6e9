/*
 * While following is on, this overlay adds the map center as a new landmark whenever the map moves
 * far enough from the selected landmark. It listens to locationChanging at priority 50, next to
 * the drawing listener set up by OverlayRenderer. It posts a FollowStopTask on the UI context, so
 * the creator adds the point there.
 */
package app.landmarks;

public abstract class FollowOverlay
	extends OverlayRenderer
	implements FollowState
	{
	/**
	 * Minimum screen distance, 10 scaled units, between the center and the selected landmark
	 * before a point is added.
	 */
	protected static final float snapDistance = DisplayScale.scale(10);

	protected final UiContext context;

	protected final MapScreenController appComponents;

	protected boolean following = false;

	public FollowOverlay(UiContext context, MapScreenController appComponents,
		LandmarkCreator2 creator)
		{
		super(appComponents, creator);
		this.context = context;
		this.appComponents = appComponents;
		}
	
	@Override
	public void release()
		{
		super.release();
		layer.locationChanging.addListener(this, 50);
		}
	
	@Override
	public void cancel()
		{
		super.cancel();
		layer.locationChanging.removeListener(this);
		}

	@Override
	public void setEnabled(boolean enabled)
		{
		if (following != enabled)
			{
			following = enabled;
			if (enabled)
				checkMoved(false);
			}
		// The canvas is redrawn even when the state did not change.
		mapController.invalidateCanvas();
		}
	
	@Override
	public boolean isEnabled()
		{
		return following;
		}

	protected void checkMoved(boolean earlyCheck)
		{
		// A visible collection or an early check skips the distance test. The selected index maps
		// to the last landmark when appending. For example, a center at (100,100) and a point at
		// (106,108) are 10 apart, which is enough when the scale is 1.
		if (landmarks.isVisible() || earlyCheck)
			scheduleStop();
		else
			{
			// Check whether the map center moved far enough from the selected landmark
			MapProjection renderer = appComponents.getMapNavigation().getRenderer();
			DoublePoint mapPoint = new DoublePoint();
			renderer.projectTo(appComponents.getMapNavigation().getCenterCopy(), mapPoint);
			double centerX = mapPoint.x;
			double centerY = mapPoint.y;
			renderer.projectTo(landmarks.getPoint(creator.getSelectedIndex()), mapPoint);
			if (Math.hypot(centerX - mapPoint.x, centerY - mapPoint.y) >= snapDistance)
				// Far enough: add the center as a new point
				scheduleStop();
			}
		}
	
	/* Adds the current center as a landmark on the UI context. */
	protected void scheduleStop()
		{
		context.post(new FollowStopTask(this, this));
		}
	
	@Override
	public void onEvent(EventSource2 sender, EventArgs args)
		{
		if (sender == layer.locationChanging)
			{
			if (following)
				checkMoved(false);
			}
		else
			super.onEvent(sender, args);
		}
	}
