package app.landmarks;

/**
 * Navigation with the pitch the user sets: activating tilts the map to the stored pitch, and the
 * pitch the user leaves the map at while navigating becomes the stored one. Unlike the
 * auto-pitch mode, pitching the map neither starts nor ends navigation.
 */
public class ManualPitchNavigationMode implements NavigationMode, EventListener {

	private final NavigationManager navigation;
	private final ManualGestureEvents gestureEvents;
	private final CanvasPitchController pitchSource;
	private final PitchSmoothController pitchController;

	public ManualPitchNavigationMode(CoreBuilder context, NavigationManager navigation, NavigationOverlayController overlay) {
		this.navigation = navigation;
		MapScreenController mapApp = context.getViewport();
		this.gestureEvents = mapApp.getRenderer().getManualEvents();
		this.pitchSource = mapApp.getMapNavigation().getMapState();
		this.pitchController = new PitchSmoothController(mapApp.getMapNavigation());
	}

	@Override
	public void release() {
		gestureEvents.pitchEnded.addListener(this, 100);
	}

	@Override
	public void cancel() {
		gestureEvents.pitchEnded.removeListener(this);
	}

	@Override
	public void activate() {
		float targetPitch = navigation.getPitch();
		if (pitchSource.getPitch() != targetPitch) {
			pitchController.smoothPitch(targetPitch);
		}
	}

	@Override
	public void deactivate() {
		pitchController.resetPitch();
	}

	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		if (source == gestureEvents.pitchEnded && navigation.isActive()) {
			navigation.setPitch(pitchSource.getPitch());
		}
	}
}
