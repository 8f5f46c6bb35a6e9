/*
 * Task posted by FollowOverlay that adds the map center as a landmark, without altitude.
 */
package app.landmarks;

class FollowStopTask extends SafeTask
	{
	final FollowOverlay owner;

	FollowStopTask(FollowOverlay owner, Object host)
		{
		super(host);
		this.owner = owner;
		}

	@Override
	public void runTask()
		{
		owner.creator.addCurrentLocation(false);
		}
	}
