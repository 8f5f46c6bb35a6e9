/*
 * Animates a fling: the given deltas are starting velocities per millisecond that EaseCurve lowers
 * to zero over 1500 ms. Each step multiplies the current velocities by the time since the previous
 * step and pans the view by that distance. The animation ends when the combined speed drops below
 * THRESHOLD. step takes the map's write lock and shiftPixels releases it after panning, so events
 * and the redraw run unlocked.
 */
package app.landmarks;

/**
 * Animates a pixel shift of the map view that slows down over time.
 */
public class PixelShiftTask implements AnimationTask {

    public final static float MAX_SHIFT = DisplayScale.scale(1.5f);
    public final static float MIN_SHIFT = DisplayScale.scale(3.0f);
    public final static float THRESHOLD = DisplayScale.scale(0.03f);

    private volatile boolean cancelled = false;
    private long lastTime = 0; // last move time

    private final MapCanvasView map;
    private final TileMapRenderer mapView;
    private final PsyReadWriteLock lock;

    protected final int flags;
    private final EaseCurve xCurve;
    private final EaseCurve yCurve;

    public PixelShiftTask(MapCanvasView map, TileMapRenderer mapView, double deltaX, double deltaY, double maxDistance) {
        this.map = map;
        this.mapView = mapView;
        this.lock = map.getLock();
        // flags holds 1500 and serves as the curves' duration in milliseconds.
        this.flags = 1500;

        // The first step's dt is measured from construction.
        lastTime = System.currentTimeMillis();

        // Clamped per axis, so a diagonal shift can start faster than maxDistance overall.
        xCurve = new EaseCurve(clamp(deltaX, maxDistance), 0, lastTime, flags);
        yCurve = new EaseCurve(clamp(deltaY, maxDistance), 0, lastTime, flags);
    }

    /**
     * Clamps the distance to [-maxDistance, maxDistance].
     */
    private double clamp(double distance, double maxDistance) {
        return distance < -maxDistance ? -maxDistance
                : distance > maxDistance ? maxDistance : distance;
    }

    private void shiftPixels(double deltaX, double deltaY, boolean finish) {
        AltitudePoint locHolder = null;

        try {
            mapView.panBy(deltaX, deltaY);
            locHolder = mapView.getViewport();
        } catch (Throwable th) {
            AppLog.logSilentException(this, th, "_doShiftPixels_AT_MW");
        }
        // Releases the write lock taken in step, whether or not panning threw.
        lock.unlockWrite();

        if (locHolder != null) {
            EventDispatcher.fireEvent(map.getListeners().locationChanging, this, locHolder, MapCanvasView.SOURCE_API);
            if (finish) {
                // locationChanged is posted only on the last step, while locationChanging fires on every
                // step.
                EventDispatcher.postEvent(map.getListeners().locationChanged, this, locHolder, MapCanvasView.SOURCE_API);
            }
            map.postInvalidateCanvas();
        }
    }

    //--- AnimationTask api ------------------------------------------------------

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void finish() {
        map.shiftPixels(0, 0, MapCanvasView.SOURCE_API, true);
    }

    @Override
    public boolean step() {
        boolean finished = true;
        lock.lockWrite();
        try {
            if (cancelled) {
                finished = true;
                lock.unlockWrite();
            }
            else {
                long time = System.currentTimeMillis();
                double dt = time - lastTime;
                lastTime = time;

                // EaseCurve example: halfway, at 750 ms, the mapped input is 2.125, giving an ease
                // of about 0.94, so a starting velocity of 2 falls to about 0.12.
                double xVelocity = xCurve.valueAt(time);
                double yVelocity = yCurve.valueAt(time);

                double xDistance = xVelocity * dt;
                double yDistance = yVelocity * dt;

                // The test compares velocity, not the step distance; the final step still moves by
                // its computed distance.
                if (Math.hypot(xVelocity, yVelocity) < PixelShiftTask.THRESHOLD) {
                    // Velocity fell below the threshold: last step.
                    shiftPixels(xDistance, yDistance, true);
                }
                else {
                    shiftPixels(xDistance, yDistance, false);
                    finished = false;
                }
            }
        } catch (Throwable th) {
            AppLog.logSilentException(this, th, "doJob_BT");
            finished = true;
            lock.unlockWrite();
        }
        return finished;
    }
}
