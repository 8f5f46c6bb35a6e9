/*
 * Animates the map scale from its current value to a target along an EaseCurve. Each tick moves
 * the scale by at least 5%, and the last step sets the exact target. Intermediate values are
 * passed with false and the final one with true.
 */
package app.landmarks;

/**
 * Animates a scale change.
 */
public class ScaleTask implements AnimationTask {

    private volatile boolean cancelled = false;

    private final MapCanvasView map;
    private final double startScale;
    private final double targetScale;

    private final EaseCurve curve;
    private final Integer direction;

    public ScaleTask(MapCanvasView map, long animationTime, double scaleValue) {
        this.map = map;
        this.startScale = map.getScale();
        this.targetScale = scaleValue;
        this.curve = new EaseCurve(startScale, targetScale, System.currentTimeMillis(), animationTime);
        // Equal start and target count as decreasing, so the first step already ends the task.
        if (this.targetScale > startScale) this.direction = GestureListener.STATE_CHANGE; // increment
        else this.direction = GestureListener.STATE_END;                                   // decrement
    }

    //--- AnimationTask api ------------------------------------------------------

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void finish() {
        map.setScaleValue(targetScale, true);
    }

    @Override
    public boolean step() {
        boolean finished = true;

        // A cancelled task makes no change and reports itself done.
        if (!cancelled) {
            double t = scaleAt(System.currentTimeMillis());
            if (direction == GestureListener.STATE_CHANGE && t >= targetScale
                    || direction == GestureListener.STATE_END && t <= targetScale) {
                map.setScaleValue(targetScale, true);
                map.postInvalidateCanvas();
                finished = true;
            }
            else {
                map.setScaleValue(t, false);
                map.postInvalidateCanvas();
                finished = false;
            }
        }
        return finished;
    }

    private double scaleAt(long time) {
        // Change the scale by at least 5% per step.
        if (direction == GestureListener.STATE_CHANGE) {
            // Example: at scale 1000 and rising, a curve value of 1010 becomes 1050; an overshoot
            // past the target is caught in step and replaced by the target.
            return Math.max(curve.valueAt(time), map.getScale() * 1.05);
        }
        else {
            return Math.min(curve.valueAt(time), map.getScale() * 0.95);
        }
    }
}
