/*
 * Zoom-in rule for ZoomStepper: it returns the next larger scale level, or the current level when
 * the scale is well below it, and 0 when no step is possible.
 */
package app.landmarks;

public class ZoomInStepper extends ZoomStepper {
    public ZoomInStepper(MapCanvasView mapHost, ZoomController zoomController) {
        super(mapHost, zoomController, zoomController.getZoomInButton());
    }

    @Override
    protected double stepTarget(ScaleLevels logTemplates, double targetScale) {
        int current = logTemplates.indexOfScale(targetScale);
        double stepScale = logTemplates.getScale(current);
        // Example: at scale 80 with a level scale of 100, 80 is below 90, so the step goes to 100
        // instead of past it.
        if (targetScale < 0.9d * stepScale) {
            return stepScale;
        }
        if (current < logTemplates.getMaxIndex()) {
            return logTemplates.getScale(current + 1);
        }
        return 0.0d;
    }
}
