/*
 * Couples map pitch to the navigation overlay and to navigation on/off. release() subscribes to
 * pitch changes and pitch-gesture ends, and cancel() removes both listeners. Each pitch change
 * runs applyPitch, which sets the info panel scroll and the position controller collapse and
 * starts or stops an overlay offset override. When a pitch gesture ends, updateFromSpeed activates
 * or deactivates navigation or snaps the pitch. activate() raises the pitch to at least 20, and
 * deactivate() resets it.
 */
package app.landmarks;

public class AutoPitchNavigationMode implements NavigationMode, EventListener {

	private final NavigationManager navigation;
	private final MapScreenController mapApp;
	final NavigationOverlayController overlay;
	private final MenuItemGroup tiltController;
	private final MenuPanel rollController;
	private final CoreBuilder context;
	private final RotationEvents speedTracker;
	private final ManualGestureEvents speedEvents;
	private final CanvasPitchController speedSource;
	private final PitchSmoothController pitchController;
	
	/**
	 * Eases used by applyPitch for pitch values in (0, 10].
	 */
	private final FloatEase lowSpeedTilt = new FloatEase(0, 10, 0, -1);
	private final FloatEase lowSpeedRoll = new FloatEase(0, 10, 0, 1);
	
	/**
	 * Eases used by applyPitch for pitch values in (10, 20) to compute the override ratios.
	 */
	private final FloatEaseOut highSpeedTilt = new FloatEaseOut(10, 20, -1, 0);
	private final FloatEaseOut highSpeedRoll = new FloatEaseOut(10, 20, 1, 0);

	/**
	 * Set by startOverride and cleared by stopOverride, so overlay.stop() runs only while an
	 * override is in force; it may be written off the main thread, hence volatile.
	 */
	private volatile boolean overrideActive = false;
	
	public AutoPitchNavigationMode(CoreBuilder context, NavigationManager navigation, NavigationOverlayController overlay) {
		this.context = context;
		this.navigation = navigation;
		this.overlay = overlay;
		this.mapApp = context.getViewport();
		this.tiltController = mapApp.getInfoPanel();
		this.rollController = mapApp.getPositionController();
		this.speedEvents = mapApp.getRenderer().getManualEvents();
		this.speedSource = mapApp.getMapNavigation().getMapState();
		this.speedTracker = speedSource.getEvents();
		this.pitchController = new PitchSmoothController(mapApp.getMapNavigation());
	}
	
	
	@Override
	public void release() {
		// listen for pitch changes
		speedTracker.pitchChanged.addListener(this);
		speedEvents.pitchEnded.addListener(this, 100);
	}
	
	@Override
	public void cancel() {
		speedTracker.pitchChanged.removeListener(this);
		speedEvents.pitchEnded.removeListener(this);
	}
	
	@Override
	public void activate() {
		// ensure target tilt value
		float targetPitch = navigation.getPitch();
		// Example: with the default stored pitch of 35 and the map at 0, it smooths to 35; with a
		// stored 15, it smooths to 20 instead.
		if (targetPitch >= 20) {
			// set only if really needed
			if (speedSource.getPitch() != targetPitch) {
				pitchController.smoothPitch(targetPitch);
			}
		} else {
			// raise pitch to the minimum navigation angle
			pitchController.smoothPitch(20);
		}
	}
	
	@Override
	public void deactivate() {
		// reset map pitch
		pitchController.resetPitch();
	}
	
	
	/*
	 * 	Pitch tracking
	 */
	
	private void applyPitch(float speed) {
		// The value is the map pitch. At 0 or below, scroll and collapse reset to 0; in (0, 10]
		// they follow the low eases; above 10 they are pinned at -1 and 1 and an override starts.
		// That override uses the high eases below 20 and (0, 0) from 20 up.
		if (speed > 0) {
			if (speed <= 10) {
				tiltController.setScroll(lowSpeedTilt.valueAt(speed));
				rollController.setCollapse(lowSpeedRoll.valueAt(speed));
				restoreIfActive();
			} else {
				tiltController.setScroll(-1);
				rollController.setCollapse(1);
				if (speed < 20) {
					startOverride(highSpeedTilt.valueAt(speed), highSpeedRoll.valueAt(speed));
				} else {
					startOverride(0, 0);
				}
			}
		} else {
			tiltController.setScroll(0);
			rollController.setCollapse(0);
			restoreIfActive();
		}
	}
	
	private void restoreIfActive() {
		if (overrideActive) {
			stopOverride();
		}
	}
	
	private void startOverride(float planarity, float rotation) {
		// The flag is set before any dispatch, so a following restoreIfActive sees the override
		// even if the task has not run yet.
		overrideActive = true;
		// Overlay calls happen directly on the main thread; from any other thread they are posted
		// to the host as a task.
		if (ThreadUtils.isMainThread()) {
			overlay.setOffsetRatios(planarity, rotation);
		} else {
			context.getHost().dispatch(new StartPitchOverrideTask(this, this, planarity, rotation));
		}
	}
	
	private void stopOverride() {
		overrideActive = false;
		if (ThreadUtils.isMainThread()) {
			overlay.stop();
		} else {
			context.getHost().dispatch(new StopPitchOverrideTask(this, this));
		}
	}

	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		if (source == speedTracker.pitchChanged) {
			// values changed - do the transformation
			applyPitch(speedSource.getPitch());
		} else if (source == speedEvents.pitchEnded) {
			updateFromSpeed();
		}
	}
	
	private void updateFromSpeed() {
		float level = speedSource.getPitch();
		// increase threshold when mode active
		boolean active = navigation.isActive();
		// The threshold depends on state. Example: a gesture ending at 7 activates navigation when
		// it is inactive (7 >= 5) but deactivates it when it is active (7 < 10).
		if (level >= (active? 10 : 5)) {
			// steep pitch: activate
			if (active) {
				if (level < 20) {
					// Active and between 10 and 20: the pitch snaps to 20 and 20 becomes the
					// stored target. Example: a gesture ending at 14 leaves pitch and target at
					// 20.
					pitchController.smoothPitch(20);
					navigation.setPitch(20);
				} else {
					// update target pitch
					navigation.setPitch(level);
				}
			} else {
				// NavigationManager.activate() then calls activate() here, which lifts the pitch
				// to the stored target or 20.
				navigation.activate();
			}
		} else {
			// flat pitch: deactivate
			if (active) {
				navigation.deactivate();
			} else {
				// Inactive and below 5, the map pitch is reset.
				pitchController.resetPitch();
			}
		}
	}
	
}
