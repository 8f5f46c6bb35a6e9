package app.landmarks;

/**
 * Base for processors that re-evaluate a target against either the map center or, while location
 * tracking is on, the current location. Work is held while the activity is paused and the latest
 * center is replayed on resume.
 */
public abstract class AutoTargetProcessor implements TargetHost {
    /**
     * The lock is the instance itself. AutoTargetTask synchronizes on it too, so processTarget
     * never overlaps with event handling.
     */
    protected final Object lock = this;
    protected final Messenger activityEvents;
    protected final TargetManager targetManager;
    protected final MapCanvasView mapCanvas;
    protected final MapEvents mapEvents;
    protected final TargetItem target;
    protected final TargetTrack targetTrack;
    protected final LocationSource locationSource;
    protected final LocationEvents locationEvents;

    private boolean paused = false;
    private Coordinate pendingCenter = null;
    private boolean followingLocation = false;

    public AutoTargetProcessor(Host host, LandmarksPlugin app, TargetItem landmark) {
        this.activityEvents = host.getActivityHost().getMessenger();
        this.targetManager = app.getTargetManager();
        this.mapCanvas = host.getMapView().getCanvasView();
        this.mapEvents = mapCanvas.getEvents();
        this.target = landmark;
        this.targetTrack = this.target.getTrack();
        this.locationSource = host.getServices().get(GeolocationManager.class).getSource();
        this.locationEvents = this.locationSource.getEvents();
    }

    @Override
    public void start() {
        synchronized (lock) {
            this.activityEvents.pauseEvent.addListener(this, 0);
            this.activityEvents.resumeEvent.addListener(this, 100);
            this.mapEvents.centerChanged.addListener(this, 50);
            this.locationEvents.trackingChanged.addListener(this, 50);
            // centerChanged was just added. If tracking is on, this swaps it for locationChanged,
            // so only one of the two is ever active.
            updateLocationMode();
            // The first pass always uses the map center, even while tracking.
            processTarget(mapCanvas.getCenter());
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            this.activityEvents.pauseEvent.removeListener(this);
            this.activityEvents.resumeEvent.removeListener(this);
            // locationChanged may have been added by updateLocationMode, so it is removed here as
            // well.
            this.locationEvents.locationChanged.removeListener(this);
            this.locationEvents.trackingChanged.removeListener(this);
            this.mapEvents.centerChanged.removeListener(this);
        }
    }

    @Override
    public TargetItem getTarget() {
        return this.target;
    }

    @Override
    public TargetTrack getTargetTrack() {
        return target.getTrack();
    }

    private void processOrDefer(Coordinate center) {
        if (!paused) {
            // On the UI thread the work moves to a background runner. Elsewhere it runs inline
            // while the caller holds the lock.
            if (ThreadUtils.isUiThread()) {
                Tasks.runInThread("AutoTargetProcessor", new AutoTargetTask(this, this, center));
            } else {
                processTarget(center);
            }
        } else {
            // While paused, only the latest center is kept; earlier ones are dropped.
            pendingCenter = center;
        }
    }

    private void updateLocationMode() {
        boolean wasPositionLocked = followingLocation;

        if (locationSource.isTracking()) {
            if (!followingLocation) {
                mapEvents.centerChanged.removeListener(this);
                locationEvents.locationChanged.addListener(this, 50);
                followingLocation = true;
            }
        } else {
            if (followingLocation) {
                locationEvents.locationChanged.removeListener(this);
                mapEvents.centerChanged.addListener(this, 50);
                followingLocation = false;
            }
        }

        // Only a switch back from following the location reprocesses the map center right away.
        // Switching into following waits for the next location event.
        if (wasPositionLocked && !followingLocation) {
            processOrDefer(mapCanvas.getCenter());
        }
    }

    private void setPaused(boolean active) {
        synchronized (lock) {
            if (paused != active) {
                paused = active;

                if (!paused) {
                    if (pendingCenter != null) {
                        processOrDefer(pendingCenter);
                    }
                }
            }

            // Cleared on every call. After a resume the pending center has already been handed on.
            pendingCenter = null;
        }
    }

    /**
     * Always called with the lock held.
     */
    abstract protected void processTarget(Coordinate center);

    @Override
    public void onEvent(EventSource2 event, EventArgs args) {
        if (event == mapEvents.centerChanged) {
            synchronized (lock) {
                processOrDefer((Coordinate) args.getSecondAs(Coordinate.class));
            }
        } else if (event == locationEvents.locationChanged) {
            synchronized (lock) {
                processOrDefer((Coordinate) args.getFirstAs(Coordinate.class));
            }
        } else if (event == locationEvents.trackingChanged) {
            synchronized (lock) {
                updateLocationMode();
            }
        } else if (event == activityEvents.pauseEvent) {
            setPaused(true);
        } else if (event == activityEvents.resumeEvent) {
            setPaused(false);
        }
    }
}
