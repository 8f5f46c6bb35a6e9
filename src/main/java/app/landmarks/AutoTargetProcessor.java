/*
 * Keeps a target item in step with a position: the map center while no requested location source
 * is active, or each location fix while one is. Map, location and activity events arrive through
 * onEvent, which takes the lock and hands the coordinate to processOrDefer. That method stores it
 * while paused, runs applyTarget on a worker thread through AutoTargetTask when called on the main
 * thread, or calls applyTarget directly otherwise. start must come before any events: it attaches
 * the listeners, picks the location mode and applies the current center once, and stop detaches
 * them all. Subclasses supply applyTarget, which is always called with the lock held.
 */
package app.landmarks;

public abstract class AutoTargetProcessor implements TargetHost {
    /**
     * The lock is the instance itself. AutoTargetTask synchronizes on it too, so applyTarget
     * never overlaps with event handling.
     */
    protected final Object lock = this;
    protected final Messenger activityEvents;
    protected final TargetManager model;
    protected final MapCanvasView mapCanvas;
    protected final MapEvents mapEvents;
    protected final ItemLayer target;
    protected final LandmarkNode placeSource;
    protected final LocationService locationSource;
    protected final LocationEvents locationEvents;

    /**
     * Set by pauseEvent and cleared by resumeEvent; while true, incoming positions go to
     * pendingCenter instead of being applied.
     */
    private boolean paused = false;
    /**
     * Latest position received while paused; each new one replaces the previous, so three moves
     * during a pause leave only the third to apply on resume.
     */
    private Coordinate pendingCenter = null;
    /**
     * True while onFixChanged, rather than the map's locationChanged, drives the target.
     */
    private boolean followingLocation = false;

    /**
     * Resolves every event source once; listeners are attached only later, in start.
     */
    public AutoTargetProcessor(CoreBuilder host, LandmarksPlugin app, ItemLayer landmark) {
        this.activityEvents = host.getMessenger();
        this.model = app.getSideView();
        this.mapCanvas = host.getViewport().getMapNavigation();
        this.mapEvents = mapCanvas.getListeners();
        this.target = landmark;
        this.placeSource = this.target.getWaypoints();
        this.locationSource = host.getNavigator().getModuleByClass(GeolocationManager.class).getProvider();
        this.locationEvents = this.locationSource.getSourceEvents();
    }

    @Override
    public void start() {
        synchronized (lock) {
            this.activityEvents.pauseEvent.addListener(this, 0);
            this.activityEvents.resumeEvent.addListener(this, 100);
            this.mapEvents.locationChanged.addListener(this, 50);
            this.locationEvents.onStateChanged.addListener(this, 50);
            // The map's locationChanged was just added. If tracking is on, this swaps it for onFixChanged,
            // so only one of the two is ever active.
            updateLocationMode();
            // Applied at once on the calling thread, so the target is set before any event
            // arrives.
            applyTarget(mapCanvas.getCenter());
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            this.activityEvents.pauseEvent.removeListener(this);
            this.activityEvents.resumeEvent.removeListener(this);
            // onFixChanged may have been added by updateLocationMode, so it is removed here as
            // well.
            this.locationEvents.onFixChanged.removeListener(this);
            this.locationEvents.onStateChanged.removeListener(this);
            this.mapEvents.locationChanged.removeListener(this);
            // Resetting the flag lets a later start choose the mode afresh.
            followingLocation = false;
        }
    }

    @Override
    public ItemLayer getTarget() {
        return this.target;
    }

    @Override
    public LandmarkNode getTargetTrack() {
        return target.getWaypoints();
    }

    /**
     * Called with the lock held. On the main thread the work moves to a worker thread, and
     * AutoTargetTask takes the same lock before applying; off the main thread it is applied
     * inline.
     */
    private void processOrDefer(Coordinate center) {
        if (!paused) {
            if (ThreadUtils.isMainThread()) {
                Tasks.runInThread("AutoTargetProcessor", new AutoTargetTask(this, this, center));
            } else {
                applyTarget(center);
            }
        } else {
            pendingCenter = center;
        }
    }

    /**
     * Swaps listeners only when the mode actually flips, so repeated state events never register a
     * listener twice.
     */
    private void updateLocationMode() {
        boolean wasPositionLocked = followingLocation;

        if (locationSource.isRequestedSourceActive()) {
            if (!followingLocation) {
                mapEvents.locationChanged.removeListener(this);
                locationEvents.onFixChanged.addListener(this, 50);
                followingLocation = true;
            }
        } else {
            if (followingLocation) {
                locationEvents.onFixChanged.removeListener(this);
                mapEvents.locationChanged.addListener(this, 50);
                followingLocation = false;
            }
        }

        // When following stops, the target would stay on the last fix, so it is reset to the
        // current map center.
        if (wasPositionLocked && !followingLocation) {
            processOrDefer(mapCanvas.getCenter());
        }
    }

    /**
     * A call that doesn't change the state does nothing more; on resume, a center stored during
     * the pause goes through processOrDefer, which now applies or schedules it.
     */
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

            // Cleared on every call, because after a resume the stored center has already been
            // handed on.
            pendingCenter = null;
        }
    }

    /**
     * Moves the target to center. Every caller here, and AutoTargetTask, holds the lock.
     */
    abstract protected void applyTarget(Coordinate center);

    @Override
    public void onEvent(EventSource2 event, EventArgs args) {
        // locationChanged carries the new map center as its second argument, while onFixChanged
        // carries the fix as its first.
        if (event == mapEvents.locationChanged) {
            synchronized (lock) {
                processOrDefer(args.getSecondAs(Coordinate.class));
            }
        } else if (event == locationEvents.onFixChanged) {
            synchronized (lock) {
                processOrDefer(args.getFirstAs(Coordinate.class));
            }
        } else if (event == locationEvents.onStateChanged) {
            synchronized (lock) {
                updateLocationMode();
            }
        } else if (event == activityEvents.pauseEvent) {
            // setPaused takes the lock itself.
            setPaused(true);
        } else if (event == activityEvents.resumeEvent) {
            setPaused(false);
        }
    }
}
