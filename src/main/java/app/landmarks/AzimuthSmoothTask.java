/*
 * Eases the map azimuth to a target angle over a set duration. Each step applies the eased angle
 * through updateAzimuthSmooth with a zero duration, so the angle is set at once rather than
 * smoothed again. The task ends near the target, or once its source stops being the active one.
 */
package app.landmarks;

/**
 * Wrapped runnable to animate azimuth changes.
 */
public class AzimuthSmoothTask implements AnimationTask {

    private final float threshold = 0.1f;

    private final TileMapRenderer map;
    private final CanvasPitchController controller;
    private final AzimuthSource source;

    private final float startAzimuth, targetAzimuth;
    private final TimedCubicEaseOut easing;

    public AzimuthSmoothTask(TileMapRenderer map, AzimuthSource source, float target, long duration) {
        this.map = map;
        this.controller = map.getTileCache();
        this.source = source;

        startAzimuth = controller.getAzimuth();
        float delta = target - startAzimuth;
        // Example: start 350, target 10 gives delta -340, so the target becomes 370 and the angle
        // turns 20 degrees instead of 340.
        if (Math.abs(delta) <= 180) {
            targetAzimuth = target;
        }
        else if (delta > 180) {
            // Take the shorter way round.
            targetAzimuth = target - 360;
        }
        else {
            targetAzimuth = target + 360;
        }
        easing = new TimedCubicEaseOut(duration, startAzimuth, targetAzimuth);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void finish() {
        controller.updateAzimuthSmooth(source, targetAzimuth, 0);
    }

    @Override
    public boolean step() {
        boolean finished = true;

        float azimuth = (float)easing.current();
        if (Math.abs(targetAzimuth - azimuth) <= threshold) {
            // Target reached, stop the thread.
            controller.updateAzimuthSmooth(source, targetAzimuth, 0);
            map.invalidate();
        }
        else if (controller.updateAzimuthSmooth(source, azimuth, 0)) {
            map.invalidate();
            finished = false; // to continue
        }

        return finished;
    }
}
