/*
 * Merges two conditions into one status and reports only its changes. The gps flag follows the
 * manager's locked-on-current-location state and the network flag follows the rotation state of
 * the map pitch controller. Both flags are read in the constructor, so the first update after
 * start reports nothing unless a flag changed in between. start and stop must be paired to add and
 * remove both event listeners; onDestroy also stops locating and clears the active rotation
 * source.
 */
package app.landmarks;

public class LocationStatusWatcher implements EventListener {
    private boolean gpsDisabled = false;
    private boolean networkDisabled = false;
    private boolean disabled = false;
    private final LocationStateListener listener;
    private final MapCanvasView settings;
    private final CanvasPitchController preferences;
    private final RotationEvents locationEvents;
    private final GeolocationManager model;
    private final GeolocationEvents providerEvents;

    public LocationStatusWatcher(CoreBuilder coreBuilder, GeolocationManager model, LocationStateListener listener) {
        this.listener = listener;
        this.settings = coreBuilder.getViewport().getMapNavigation();
        this.preferences = this.settings.getMapState();
        this.locationEvents = this.preferences.getEvents();
        this.model = model;
        this.providerEvents = model.getEvents();
        // Named for the network but taken from the azimuth state; any true flag counts as
        // disabled.
        this.networkDisabled = this.preferences.isAzimuthActive();
        // Disabled while the manager is not in the locked state.
        this.gpsDisabled = !this.model.isLockedState();
        this.disabled = this.gpsDisabled || this.networkDisabled;
    }

    public void start() {
        this.providerEvents.onLockedOnCurrentLocationFixChanged.addListener(this);
        this.locationEvents.rotationChanged.addListener(this);
        // Compares against the state stored by the constructor, so the listener hears about start
        // only if the state changed.
        update();
    }

    public void stop() {
        this.providerEvents.onLockedOnCurrentLocationFixChanged.removeListener(this);
        this.locationEvents.rotationChanged.removeListener(this);
    }

    public boolean isEnabled() {
        return !this.disabled;
    }

    public void onDestroy() {
        this.preferences.removeActiveSource();
        this.model.stopLocating();
        this.settings.invalidateCanvas();
    }

    private void setGpsEnabled(boolean enabled) {
        // The argument is stored as the disabled flag as given; onEvent passes the negated locked
        // value, so an unlocked state sets gpsDisabled to true.
        this.gpsDisabled = enabled;
        update();
    }

    private void setNetworkEnabled(boolean enabled) {
        this.networkDisabled = enabled;
        update();
    }

    // notifies the listener only when the combined state changes
    private void update() {
        boolean z = false;
        boolean z2 = this.gpsDisabled || this.networkDisabled;
        // For example, gpsDisabled false and networkDisabled going from false to true changes the
        // combined value to true and reports onStateChanged(false); a second true changes nothing.
        if (z2 != this.disabled) {
            this.disabled = z2;
            LocationStateListener locationStateListener = this.listener;
            if (!this.disabled) {
                z = true;
            }
            locationStateListener.onStateChanged(z);
        }
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        if (source == this.locationEvents.rotationChanged) {
            // A rotation value of true sets the network disabled flag.
            setNetworkEnabled(args.getValue(Boolean.class).booleanValue());
        } else if (source == this.providerEvents.onLockedOnCurrentLocationFixChanged) {
            setGpsEnabled(!args.getValue(Boolean.class).booleanValue());
        }
    }
}
