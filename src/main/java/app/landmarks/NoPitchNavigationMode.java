package app.landmarks;

/**
 * Navigation on the flat map, without sensors: the map keeps no pitch while navigating.
 */
public class NoPitchNavigationMode implements NavigationMode {

	private final PitchSmoothController pitchController;

	public NoPitchNavigationMode(CoreBuilder context, NavigationManager navigation, NavigationOverlayController overlay) {
		this.pitchController = new PitchSmoothController(context.getViewport().getMapNavigation());
	}

	@Override
	public void release() {
	}

	@Override
	public void cancel() {
	}

	@Override
	public void activate() {
		pitchController.resetPitch();
	}

	@Override
	public void deactivate() {
	}
}
