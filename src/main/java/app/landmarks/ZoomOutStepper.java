/*
 * Zoom-out rule for ZoomStepper: it returns the next smaller scale level, or the current level
 * when the scale lies more than 10 percent above it, and 0 when no step is possible.
 */
package app.landmarks;

public class ZoomOutStepper extends ZoomStepper {
    public ZoomOutStepper(MapCanvasView host, ZoomController controller) {
        super(host, controller, controller.getZoomOutButton());
    }

    @Override
    protected double stepTarget(ScaleLevels logTemplates, double targetScale) {
        int current = logTemplates.indexOfScale(targetScale);
        double stepScale = logTemplates.getScale(current);
        if (targetScale > stepScale * 1.1d) {
            return stepScale;
        }
        // At index 0 there is no smaller level, so 0 is returned.
        if (current > 0) {
            return logTemplates.getScale(current - 1);
        }
        return 0.0d;
    }
}
