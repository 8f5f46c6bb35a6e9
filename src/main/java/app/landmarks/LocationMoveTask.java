/*
 * Animates a move of the map center to a target coordinate. Each step takes an eased fraction from
 * 0 to 1, projects start and end to tile pixels, interpolates there and centers the view on the
 * point converted back. step takes the write lock, and the lock is released in the cancelled
 * branch, in the catch block, or in moveToLocation after centering, so listeners and the redraw
 * request run without it.
 */
package app.landmarks;

/**
 * Controller to animate view move to.
 */
public class LocationMoveTask implements AnimationTask {

    private final float EPSILON = 1e-6f;
    private final DoublePoint startPoint = new DoublePoint();
    private final DoublePoint endPoint = new DoublePoint();

    private volatile boolean cancelled = false;

    private final MapCanvasView map;
    private final TileMapRenderer view;
    private final PsyReadWriteLock lock;

    private final Coordinate startLocation;
    private final Coordinate endLocation;
    private final Integer flags;
    private final TimedCubicEaseOut timing;

    public LocationMoveTask(MapCanvasView map, TileMapRenderer mapView, Coordinate location, long duration, Integer source) {
        this.map = map;
        this.view = mapView;
        this.lock = map.getLock();

        startLocation = mapView.getViewport().copyAltitude();
        endLocation = location.copy();
        flags = source;
        // The easing runs over the fraction 0..1, not over coordinates, so one curve drives both
        // axes.
        timing = new TimedCubicEaseOut(duration, 0, 1);
    }

    private void moveToLocation(Coordinate location, boolean finish) {
        AltitudePoint locHolder = null;

        try {
            view.centerOn(location);
            locHolder = view.getViewport();
        } catch (Throwable th) {
            AppLog.logSilentException(this, th, "_doMoveToLocation_AT_MW");
        }
        // Releases the write lock taken in step; this happens even when centerOn throws.
        lock.unlockWrite();

        if (locHolder != null) {
            if (finish) {
                EventDispatcher.fireEvent(map.getListeners().locationChanging, map, locHolder, flags);
                EventDispatcher.postEvent(map.getListeners().locationChanged, map, locHolder, flags);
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
        // A zero-pixel shift flagged as final, leaving the view where the last step put it.
        map.shiftPixels(0, 0, MapCanvasView.SOURCE_USER, true);
    }

    @Override
    public boolean step() {
        boolean finish = false;
        lock.lockWrite();
        try {
            if (cancelled) {
                finish = true;
                lock.unlockWrite();
            }
            else {
                double x = timing.current();

                // Interpolate between start and end in pixels.
                view.mapToTile(startLocation.getLongitudeNoWrap(), startLocation.getLatitude(), startPoint);
                // Both points are reprojected on every step, so the pixel path follows the view's
                // current projection.
                view.mapToTile(endLocation.getLongitudeNoWrap(), endLocation.getLatitude(), endPoint);

                double destX = startPoint.x + x * (endPoint.x - startPoint.x);
                double destY = startPoint.y + x * (endPoint.y - startPoint.y);

                // The eased fraction reaches 1 only at the end, so this test closes the move, and
                // the target is then set exactly rather than through the pixel round trip.
                if (Math.abs(endPoint.x - destX) < EPSILON &&
                        Math.abs(endPoint.y - destY) < EPSILON) {
                    // Done performing the move -> Set target location.
                    moveToLocation(endLocation, true);
                    finish = true;
                }
                else {
                    // Here we transform target (pixel) data into location coordinates
                    GeoPoint location = new GeoPoint();
                    view.toTilePoint(destX, destY, location);

                    // Intermediate steps only redraw. locationChanging and locationChanged fire on the
                    // final step.
                    moveToLocation(location, false);
                }
            }
        } catch (Throwable th) {
            // Any failure ends the task; the lock is released here because moveToLocation may not
            // have been reached.
            AppLog.logSilentException(this, th, "doJob_BT");
            finish = true;
            lock.unlockWrite();
        }
        return finish;
    }
}
