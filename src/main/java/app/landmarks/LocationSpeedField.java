/*
 * Base for side fields that compute values from a reference position and the current navigation
 * target. While no requested location source is active, the field follows the map center through
 * the map's location-changing event; when a source becomes active it drops that listener and
 * relies on fix events from LocationValueField. Target changes and map moves are posted to the UI
 * context as tasks that call showFix, and showValues receives the latest point and target. dispose
 * subscribes to target, map and source-state events before base setup, and finish unsubscribes
 * after base teardown.
 */
package app.landmarks;

public abstract class LocationSpeedField extends LocationValueField implements EventListener {
    /**
     * True while the requested source is active and the map-center listener has been removed; it
     * starts false to match the listener that dispose adds.
     */
    protected boolean requested = false;
    /**
     * Latest reference point, either the last fix or the map center, reused when only the target
     * changes.
     */
    protected AltitudePoint lastFix = null;
    protected final UiContext context;
    protected final MapCanvasView settings;
    protected final MapEvents locationEvents;
    protected final LandmarksPlugin model;
    protected final TargetManager preferences;
    protected final WaypointEvents locationInfo;
    protected final ProgressDataHandler progressHandler;

    public LocationSpeedField(UiContext context, DataFieldView dataView, LandmarksPlugin plugin, GeolocationManager manager) {
        super(dataView, manager.getProvider());
        this.context = context;
        this.settings = plugin.getMapView().getMapNavigation();
        this.locationEvents = this.settings.getListeners();
        this.model = plugin;
        this.preferences = this.model.getSideView();
        this.locationInfo = this.preferences.getEvents();
        this.progressHandler = this.preferences.getLocator();
    }

    @Override
    public void dispose() {
        this.locationInfo.afterTargetChanged.addListener(this);
        // Added at priority 100 together with the fix listener in the base class;
        // updateSubscription may remove it at once if a source is already active.
        this.locationEvents.locationChanging.addListener(this, 100);
        this.listeners.onStateChanged.addListener(this);
        // Shows the map center first, so the field has a value before any fix arrives.
        showFix(this.settings.getCenterWrapper());
        updateSubscription();
        super.dispose();
    }

    @Override
    public void finish() {
        super.finish();
        this.listeners.onStateChanged.removeListener(this);
        this.locationEvents.locationChanging.removeListener(this);
        this.locationInfo.afterTargetChanged.removeListener(this);
    }

    @Override
    protected void updateValue(NamedPoint fix) {
        this.lastFix = fix;
        showValues(this.lastFix, this.preferences.getTargetLocation());
    }

    void showFix(AltitudePoint point) {
        this.lastFix = point;
        showValues(this.lastFix, this.preferences.getTargetLocation());
        // Unlike updateValue, this path refreshes itself because it runs from posted tasks and
        // setup.
        this.info.refresh();
    }

    private void onLocationChanged() {
        boolean wasRequested = this.requested;
        updateSubscription();
        // Only the change from active to inactive falls back to the map center; in the other
        // direction the next fix supplies the value.
        if (wasRequested && !this.requested) {
            showFix(this.settings.getCenterWrapper());
        }
    }

    // follows the map center only while no location source is active
    private void updateSubscription() {
        if (this.locationState.isRequestedSourceActive()) {
            if (!this.requested) {
                this.locationEvents.locationChanging.removeListener(this);
                this.requested = true;
                // Removing a listener that was already removed is avoided by the requested flag.
                return;
            }
            return;
        }
        if (this.requested) {
            this.locationEvents.locationChanging.addListener(this, 100);
            this.requested = false;
        }
    }

    protected double currentSpeed() {
        // Prefers the average speed of the progress stats while progress data exists; an average
        // below the threshold, such as 0.01, falls back to the service's current speed.
        if (this.progressHandler.getProgressData() != null) {
            FilterResult stats = this.progressHandler.getDoneSoFarStats();
            if (stats != null) {
                double result = stats.getAverageSpeed();
                if (result >= 0.02777777777777778) {
                    return result;
                }
            }
        }
        return this.locationState.getSpeed();
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        if (source == this.locationEvents.locationChanging) {
            // Map movement and target changes are both posted to the UI context; the map task
            // reads the center again, and the target task reuses lastFix.
            this.context.post(new SpeedRefreshTask(this, this));
        } else if (source == this.locationInfo.afterTargetChanged) {
            this.context.post(new SpeedUpdateTask(this, this));
        } else if (source == this.listeners.onStateChanged) {
            onLocationChanged();
        } else {
            // Other sources, including fix events, go to LocationValueField.
            super.onEvent(source, args);
        }
    }

    /**
     * First argument is the reference point and second the target location; either may be null
     * depending on state.
     */
    protected abstract void showValues(AltitudePoint altitudePoint, AltitudePoint altitudePoint2);
}
