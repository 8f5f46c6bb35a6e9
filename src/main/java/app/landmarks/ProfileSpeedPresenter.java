/*
 * Navigation mode that adds pitch handling to the base layout changes. On activate it moves the
 * map pitch to the manager's stored value; on deactivate it restores the pitch that was in place
 * before. While it is active, the end of each manual pitch gesture writes the new pitch back to
 * the manager, so the next activation starts from it.
 */
package app.landmarks;

public class ProfileSpeedPresenter
extends ProfileBase
implements EventListener {
    private final NavigationManager manager;
    private final ManualGestureEvents gestureEvents;
    private final CanvasPitchController pitchController;
    private final PitchSmoothController smoothController;
    /**
     * -1 means no pitch is saved. deactivate restores only values of 0 or more and then resets
     * this field to -1.
     */
    private float savedPitch = -1.0f;

    public ProfileSpeedPresenter(CoreBuilder core, NavigationManager manager, NavigationOverlayController overlayController) {
        super(core, manager, overlayController);
        this.manager = manager;
        this.gestureEvents = core.getViewport().getRenderer().getManualEvents();
        this.pitchController = core.getViewport().getMapNavigation().getMapState();
        this.smoothController = new PitchSmoothController(core.getViewport().getMapNavigation());
    }

    @Override
    public void activate() {
        super.activate();
        this.savedPitch = this.pitchController.getPitch();
        float desiredPitch = this.manager.getPitch();
        if (this.savedPitch != desiredPitch) {
            this.smoothController.smoothPitch(desiredPitch);
        }
        // Added after the pitch change starts and removed in deactivate.
        this.gestureEvents.pitchEnded.addListener(this, 100);
    }

    @Override
    public void deactivate() {
        super.deactivate();
        this.gestureEvents.pitchEnded.removeListener(this);
        // Skips the restore when activate never ran or the pitch is already back at the saved
        // value.
        if (this.savedPitch >= 0.0f && this.savedPitch != this.pitchController.getPitch()) {
            this.smoothController.smoothPitch(this.savedPitch);
        }
        this.savedPitch = -1.0f;
    }

    @Override
    public void onEvent(EventSource2 event, EventArgs args) {
        if (event == this.gestureEvents.pitchEnded) {
            this.manager.setPitch(this.pitchController.getPitch());
        }
    }
}
