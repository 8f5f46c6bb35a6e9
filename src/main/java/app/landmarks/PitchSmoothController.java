/*
 * Starts pitch animations on one worker thread, created on the first request; a new target
 * replaces the running animation, which stops without finish().
 */
package app.landmarks;

/**
 * Smooth pitch changes.
 */
public class PitchSmoothController {

    private final Object lock = this;
    private TaskThread2 thread = null;

    private final MapCanvasView map;
    private final CanvasPitchController pitchController;

    public PitchSmoothController(MapCanvasView mapCanvas) {
        map = mapCanvas;
        pitchController = map.getMapState();
    }

    public void resetPitch() {
        // A map that is already flat submits no task.
        if (pitchController.getPitch() > 0) {
            submitTask(new PitchTask(map, 0));
        }
    }

    public void smoothPitch(float targetPitch) {
        submitTask(new PitchTask(map, targetPitch));
    }

    private void submitTask(AnimationTask task) {
        synchronized (lock) {
            if (thread != null) {
                thread.replaceTask(task, true);
            }
            else {
                thread = new TaskThread2("CanvasSmoothPitchControler", lock).submit(task);
            }
        }
    }
}
