/*
 * Base for the two button listeners that step the map scale; subclasses supply stepTarget, which
 * returns the next scale or 0 when there is none. Each stepper registers itself on its button only
 * while a step is possible. That check runs on construction and again whenever the painters or the
 * scale value change. The level doubles as the listener priority: 50 when a map scale level is the
 * target, and 100 when only a scale stop inside the map's range is.
 */
package app.landmarks;

public abstract class ZoomStepper implements ZoomButtonListener, EventListener {
    protected final ScaleSmoothController mapState;
    protected final MapEvents bus;
    protected final ZoomController zoomController;
    protected final ZoomButton button;
    /**
     * Priority reported to the button's listener list; it is 0 while the stepper is unregistered.
     */
    private int level = 0;

    protected abstract double stepTarget(ScaleLevels scaleLevels, double d);

    public ZoomStepper(MapCanvasView mapHost, ZoomController zoomController, ZoomButton button) {
        this.mapState = mapHost.getTouchHandler();
        this.bus = mapHost.getListeners();
        this.zoomController = zoomController;
        this.button = button;
        updateLevel();
        this.bus.paintersChanged.addListener(this);
        this.bus.scaleValueChanged.addListener(this);
    }

    @Override
    public int getPriority() {
        return this.level;
    }

    private void updateLevel() {
        double scaleValue = this.mapState.getScale();
        MapScales mapDescriptor = this.mapState.getScaleLevels();
        // Removing first and then re-adding through setLevel re-sorts the stepper under its new
        // priority. When no target exists it stays off the button.
        resetLevel();
        if (stepTarget(mapDescriptor, scaleValue) > 0.0d) {
            setLevel(50);
            return;
        }
        // fall back to the scale stops that lie within the map's levels
        double stopScale = stepTarget(this.mapState.getScaleStops(), scaleValue);
        if (stopScale > 0.0d && mapDescriptor.isWithinRange(stopScale)) {
            setLevel(100);
        }
    }

    @Override
    public void onPressed(ZoomButton button) {
    }

    @Override
    public void onStep(ZoomButton button, boolean stepUp) {
        // Only a stepUp of true scales; false, sent on a cancel or a release outside the button,
        // is ignored.
        if (stepUp) {
            // Marks the map as running before the 150 ms animated scale.
            this.mapState.setRunning(true);
            double scaleValue = this.mapState.getScale();
            MapScales mapDescriptor = this.mapState.getScaleLevels();
            double stepScale = stepTarget(mapDescriptor, scaleValue);
            if (stepScale > 0.0d) {
                this.mapState.scaleTo(stepScale, 150L);
                return;
            }
            double stopScale = stepTarget(this.mapState.getScaleStops(), scaleValue);
            if (stopScale > 0.0d && mapDescriptor.isWithinRange(stopScale)) {
                this.mapState.scaleTo(stopScale, 150L);
            }
        }
    }

    protected void setLevel(int level) {
        this.level = level;
        this.button.addListener(this);
    }

    protected void resetLevel() {
        this.level = 0;
        this.button.removeListener(this);
    }

    @Override
    public void onEvent(EventSource2 eventSource, EventArgs eventArgs) {
        if (eventSource == this.bus.paintersChanged || eventSource == this.bus.scaleValueChanged) {
            updateLevel();
        }
    }
}
