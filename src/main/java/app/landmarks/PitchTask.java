/*
 * Eases the pitch from its current value to a target over 333 ms, setting the eased value on each
 * step and the exact target on the last one. The direction field records whether the pitch rises,
 * so the end test accepts an eased value that meets or passes the target.
 */
package app.landmarks;

/**
 * Wrapped runnable to animate pitch changes.
 */
public class PitchTask implements AnimationTask {

    private Runnable callback = null;

    private final MapCanvasView map;
    private final CanvasPitchController pitchController;

    private final float startPitch, targetPitch;
    private final TimedCubicEaseOut timing;
    private final Integer direction;

    public PitchTask(MapCanvasView map, float targetPitch) {
        this.map = map;
        this.pitchController = map.getMapState();
        this.startPitch = pitchController.getPitch();
        this.targetPitch = targetPitch;
        this.timing = new TimedCubicEaseOut(333, startPitch, this.targetPitch);
        // Equal start and target count as decreasing, so such a task ends on its first step.
        if (this.targetPitch > startPitch) this.direction = GestureListener.STATE_CHANGE; // increment
        else this.direction = GestureListener.STATE_END;                                   // decrement
    }

    @Override
    public void cancel() {
    }

    @Override
    public void finish() {
        // setPitch clamps, so a target outside 0 to the maximum pitch ends at the nearest bound.
        this.pitchController.setPitch(targetPitch);
        Tasks.runSafely(callback);
    }

    @Override
    public boolean step() {
        boolean doneForever = false;

        float pitch = (float)timing.current();
        if (direction == GestureListener.STATE_CHANGE && pitch >= targetPitch
                || direction == GestureListener.STATE_END && pitch <= targetPitch) {
            pitchController.setPitch(targetPitch);
            Tasks.runSafely(callback);
            map.postInvalidateCanvas();
            doneForever = true;
        }
        else {
            pitchController.setPitch(pitch);
            map.postInvalidateCanvas();
        }

        return doneForever;
    }
}
