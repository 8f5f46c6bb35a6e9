/*
 * Calls setOffsetRatios on the owner's overlay with the pitch and roll captured at construction;
 * AutoPitchNavigationMode posts it when startOverride runs off the main thread.
 */
package app.landmarks;

class StartPitchOverrideTask extends SafeTask {
	
	final AutoPitchNavigationMode owner;
	
	private final float pitch;
	private final float roll;
	
	StartPitchOverrideTask(AutoPitchNavigationMode owner, Object sender, float pitch, float roll) {
		super(sender);
		this.owner = owner;
		this.pitch = pitch;
		this.roll = roll;
	}

	@Override
	public void runTask() {
		owner.overlay.setOffsetRatios(pitch, roll);
	}
	
}
