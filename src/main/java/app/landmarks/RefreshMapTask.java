/*
 * Deferred task that refreshes the active position controller of the owner's app host.
 */
package app.landmarks;

class RefreshMapTask extends SafeTask
{
	final CustomMenuController owner;
	
	RefreshMapTask(CustomMenuController owner, Object dispatcher)
	{
		super(dispatcher);
		this.owner = owner;
	}

	@Override
	public void runTask()
	{   this.owner.appHost.getPositionController().refreshActive(); }
	
}
