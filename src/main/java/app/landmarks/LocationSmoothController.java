/*
 * Runs map moves and pixel shifts one at a time on a single worker thread, where each new task
 * replaces the running one.
 */
package app.landmarks;

/**
 * Smooth location changes.
 */
public class LocationSmoothController {

    private final Object lock = this;
    private TaskThread2 thread = null;

    private final MapCanvasView map;
    private final TileMapRenderer view;

    public LocationSmoothController(MapCanvasView mapCanvas, TileMapRenderer mapView) {
        map = mapCanvas;
        view = mapView;
    }

    public void moveTo(LocationMoveTask task) {
        submitTask(task);
    }

    public void shiftBy(double deltaX, double deltaY, double maxDistance) {
        submitTask(new PixelShiftTask(map, view, deltaX, deltaY, maxDistance));
    }

    private void submitTask(AnimationTask task) {
        synchronized (lock) {
            if (thread != null) {
                thread.replaceTask(task, true);
            }
            else {
                thread = new TaskThread2("CanvasSmoothLocationControler", lock).submit(task);
            }
        }
    }

    /**
     * Stops the current task and calls its finish(), which jumps it to its end state; the thread
     * then waits for more work.
     */
    public void skip() {
        synchronized (lock) {
            if (thread != null) {
                thread.skipCurrent();
            }
        }
    }

    /**
     * Stops the current task without calling finish(), leaving the view where the last step put
     * it.
     */
    public void cancel() {
        synchronized (lock) {
            if (thread != null) {
                thread.cancelCurrent();
            }
        }
    }
}
