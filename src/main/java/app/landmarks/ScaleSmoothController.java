/*
 * Changes the map scale at once or through ScaleTask animations run on one worker thread.
 * stepScale snaps to a scale level after a gesture, and scaleTo skips the animation for changes
 * within 5%.
 */
package app.landmarks;

/**
 * Smooth scale changes.
 */
public class ScaleSmoothController {

    private final Object lock = this;
    private TaskThread2 thread = null;

    private final MapCanvasView map;

    public ScaleSmoothController(MapCanvasView mapCanvas) {
        map = mapCanvas;
    }

    private void submitTask(AnimationTask task) {
        synchronized (lock) {
            if (thread != null) {
                thread.replaceTask(task, true);
            }
            else {
                thread = new TaskThread2("CanvasSmoothScaleControler", lock).submit(task);
            }
        }
    }

    /**
     * true stops the current animation where it is; false stops it and calls its finish(), which
     * sets the target scale.
     */
    public void setRunning(boolean seek) {
        synchronized (lock) {
            if (thread != null) {
                if (seek) thread.cancelCurrent();
                else thread.skipCurrent();
            }
        }
    }

    public double getScale() {
        return map.getScale();
    }

    public MapScales getScaleLevels() {
        return map.getBounds();
    }

    public MapScales getScaleStops() {
        return map.getDefaultBounds();
    }

    public void zoomToLevel(MapScales stops) {
        double nextScale = stops.getScale(stops.indexOfScale(map.getScale()));
        map.setScaleValue(nextScale);
    }

    public void zoomToIndex(MapScales stops, int index) {
        double nextScale = stops.getScale(index);
        map.setScaleValue(nextScale);
    }

    public void stepScale(Integer dir) {
        ScaleLevels levels = map.getBounds();
        double cur = map.getScale();
        int level = levels.indexOfScale(cur);
        double near = levels.getScale(level);

        // Example: with near 1000 and cur 1500, the ratio 1.5 exceeds 1.1, so the next level up is
        // used; at cur 1050 the scale snaps back to 1000. At the top level nothing is submitted.
        if (dir == GestureListener.STATE_CHANGE) {
            if (near < cur && cur / near > 1.1 && level < levels.getMaxIndex()) {
                scaleTo(levels.getScale(++level), 300);
            }
            else if (level != levels.getMaxIndex()) {
                scaleTo(near, 300);
            }
        }
        else if (dir == GestureListener.STATE_END) {
            // Mirror of the rising case: a current scale more than 10% below a higher nearest
            // level moves one level down, unless it is already at level 0.
            if (near > cur && cur / near < 0.9 && level > 0) {
                scaleTo(levels.getScale(--level), 300);
            }
            else {
                scaleTo(near, 300);
            }
        }
        else {
            scaleTo(near, 300);
        }
    }

    public void scaleTo(double nextScale, long duration) {
        double factor = nextScale / map.getScale();
        // Example: 1000 to 1040 is a factor of 1.04 and is set directly; 1000 to 2000 is animated.
        if (factor >= 0.95 && factor <= 1.05) {
            map.setScaleValue(nextScale);
        }
        else {
            submitTask(new ScaleTask(map, duration, nextScale));
        }
    }
}
