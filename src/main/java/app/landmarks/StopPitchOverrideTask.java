/*
 * Calls stop() on the owner's overlay; AutoPitchNavigationMode posts it when stopOverride runs off
 * the main thread.
 */
package app.landmarks;

class StopPitchOverrideTask extends SafeTask {
	
	final AutoPitchNavigationMode owner;
	
	StopPitchOverrideTask(AutoPitchNavigationMode owner, Object sender) {
		super(sender);
		this.owner = owner;
	}
	
	@Override
	public void runTask() {
		owner.overlay.stop();
	}
}
