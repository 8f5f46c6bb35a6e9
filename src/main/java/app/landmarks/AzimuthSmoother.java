/*
 * Runs azimuth animations on one worker thread, started on the first request; a new request
 * replaces the running task, which stops without its finish() being called.
 */
package app.landmarks;

/**
 * Animate azimuth changes.
 */
public class AzimuthSmoother {

    private final Object lock = this;
    private TaskThread2 thread = null;

    private final TileMapRenderer map;
    private final CanvasPitchController controller;

    public AzimuthSmoother(TileMapRenderer mapView, CanvasPitchController rotationControler) {
        this.map = mapView;
        this.controller = rotationControler;
    }

    public void smoothAzimuth(AzimuthSource controler, float azimuthValue, long animationDuration) {
        submitTask(new AzimuthSmoothTask(map, controler, MathUtil.normalize(azimuthValue), animationDuration));
    }

    private void submitTask(AnimationTask task) {
        // The same monitor is handed to the thread, so the notifyAll inside replaceTask runs while
        // that monitor is held.
        synchronized (lock) {
            if (thread != null) {
                thread.replaceTask(task, true);
            }
            else {
                thread = new TaskThread2("CanvasSmoothAzimuthControler", lock).submit(task);
            }
        }
    }
}
