/*
 * Draws the target on the map while TargetManager keeps the overlay alive: a marker at the
 * target's projected point and, if enabled in the registry, a line from the map center and a
 * distance label there. Draw listeners are added in release() and removed in cancel(), so the two
 * calls must be paired. Each draw event reads the location fresh from the manager and does nothing
 * when it is null.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TargetOverlay implements Cancellable, Releasable, EventListener
{
    private final TargetManager targetManager;
    private final MapCanvasView mapView;
    private final MapEvents mapEvents;
    private final Paint paint;
    /**
     * Scratch point that each projection in drawTargetLine overwrites.
     */
    private final DoublePoint point;
    private final LandmarkPainterSettings settings;
    private final LandmarkPainter2 painter;
    private static final boolean DISPLAY_TARGET_LINE;
    
    public TargetOverlay(final CoreBuilder coreBuilder, final LandmarksPlugin landmarks, final TargetManager targetManager, final MapScreenController mapScreenController) {
        this.point = new DoublePoint();
        this.mapView = mapScreenController.getMapNavigation();
        this.targetManager = targetManager;
        this.settings = landmarks.getWaypoints();
        this.painter = landmarks.getFilterA();
        this.mapEvents = this.mapView.getListeners();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }
    
    @Override
    public void release() {
        // The marker hangs on drawOnMapInfos. The line setting also gates the drawControls
        // subscription, which draws the distance label.
        this.mapEvents.drawOnMapInfos.addListener(this, 70);
        if (TargetOverlay.DISPLAY_TARGET_LINE) {
            this.mapEvents.drawControls.addListener(this, 55);
        }
    }
    
    @Override
    public void cancel() {
        this.mapEvents.drawOnMapInfos.removeListener(this);
        if (TargetOverlay.DISPLAY_TARGET_LINE) {
            this.mapEvents.drawControls.removeListener(this);
        }
    }
    
    /**
     * The marker is painted only when the projected point is on screen, but the line is drawn
     * either way, so it still points toward an off-screen target.
     */
    private void drawTargetLine(final Canvas canvas, final MapProjection projection, final AltitudePoint altitudePoint) {
        projection.projectTo(altitudePoint, this.point);
        final float x = this.point.getX();
        final float y = this.point.getY();
        final int targetColor = this.settings.getTargetColor();
        if (projection.getScreenBounds().containsPoint(this.point)) {
            this.painter.drawPoint(projection, canvas, x, y, targetColor);
        }
        if (TargetOverlay.DISPLAY_TARGET_LINE) {
            this.paint.setColor(targetColor);
            // Width is the point size divided by 2.25, rounded, at least 1, then multiplied by the
            // projection scale. For example, point size 9 gives 4, which becomes 8 at scale 2.
            this.paint.setStrokeWidth(Math.max(Math.round(this.settings.getPointSize() / 2.25f), 1.0f) * projection.getScale());
            final FloatPoint center = projection.getCenter();
            canvas.drawLine(center.x, center.y, x, y, this.paint);
        }
    }
    
    private void drawDistanceLabel(final Canvas canvas, final MapProjection mapProjection, final double n) {
        final FloatPoint center = mapProjection.getCenter();
        // Uses the session's two-decimal distance format and is drawn at the map center in the
        // target color.
        final String label = AppEnvironment.session.getDistance().formatTwoDecimals(n);
        this.painter.drawLabel(mapProjection, canvas, center.x, center.y, true, label, this.settings.getTargetColor());
    }
    
    @Override
    public void onEvent(final EventSource2 source, final EventArgs eventArgs) {
        if (source == this.mapEvents.drawOnMapInfos) {
            final AltitudePoint targetLocation = this.targetManager.getTargetLocation();
            if (targetLocation != null) {
                this.drawTargetLine((Canvas)eventArgs.getSecond(), (MapProjection)eventArgs.getFirst(), targetLocation);
            }
        }
        else if (source == this.mapEvents.drawControls) {
            final AltitudePoint targetLocation2 = this.targetManager.getTargetLocation();
            if (targetLocation2 != null) {
                // The label is drawn only when the third argument has every bit of mask 48 set and
                // distanceTo returns more than 5.0.
                if (BitOps.containsAll((Integer)eventArgs.getThird(), 48)) {
                    final double distance = targetLocation2.distanceTo(this.mapView.getCenter());
                    if (distance > 5.0) {
                        this.drawDistanceLabel((Canvas)eventArgs.getSecond(), (MapProjection)eventArgs.getFirst(), distance);
                    }
                }
            }
        }
    }
    
    static {
        // Read once when the class loads, so a later change to the registry value affects no
        // overlay.
        DISPLAY_TARGET_LINE = AppEnvironment.registry.getBoolean("landmarks.targeter.display_target_line", true);
    }
}
