/*
 * Map info label for the current target, registered and closed by TargetManager. It shows the
 * distance from the map center, the altitude change or the target's altitude, and the bearing,
 * drawn on a target background.
 */
package app.landmarks;

public class TargetInfoBox extends MenuLabel
{
    private final MapCanvasView mapView;
    private final TargetManager targetManager;
    private final CoreConfig session;
    
    public TargetInfoBox(final MapScreenController controller, final TargetManager targetManager) {
        super(controller);
        this.setOrder(20);
        this.mapView = controller.getMapNavigation();
        this.targetManager = targetManager;
        this.session = AppEnvironment.session;
        this.setSizeLevel(1);
        this.createBackground(DrawableRes.landmarks_infobox_target_16);
    }
    
    @Override
    public String getText() {
        // Shown as "?" while TargetManager has no target location, for example after setAutoTarget
        // if the selector has not yet reported a point.
        String s3 = "?";
        final AltitudePoint targetLocation = this.targetManager.getTargetLocation();
        if (targetLocation != null) {
            final UnitFormatter distance = this.session.getFormatter();
            final AngleFormat bearing = this.session.getBearing();
            final AltitudePoint center = this.mapView.getCenter();
            final double dist = center.distanceTo(targetLocation);
            final String s4 = "→\u202f" + distance.formatDistance(dist);
            String s5;
            // With both altitudes known, the signed difference gets an up arrow when zero or above
            // and a down arrow otherwise; a target at 1200 and a center at 900 show up 300. If
            // only the target has an altitude, its absolute altitude is shown with an up arrow.
            // Without a target altitude this part is left out.
            if (targetLocation.hasAltitude()) {
                if (center.hasAltitude()) {
                    final float n = targetLocation.getAltitudeWithGeoid() - center.getAltitudeWithGeoid();
                    if (n >= 0.0f) {
                        s5 = String.valueOf(s4) + "\u00a0\u00a0\u00a0\u2191" + distance.formatAltitudeDelta(n);
                    }
                    else {
                        s5 = String.valueOf(s4) + "\u00a0\u00a0\u00a0\u2193" + distance.formatAltitudeDelta(n);
                    }
                }
                else {
                    s5 = String.valueOf(s4) + "\u00a0\u00a0\u00a0\u2191" + distance.formatAltitude(targetLocation.getAltitudeWithGeoid());
                }
            }
            else {
                s5 = s4;
            }
            // The bearing runs from the map center to the target, measured against the session's
            // north reference.
            final double b = AppEnvironment.session.getRefNorth().bearingBetween(center, targetLocation);
            s3 = String.valueOf(s5) + "\u00a0\u00a0\u00a0" + bearing.formatValue((float) b);
        }
        return s3;
    }
}
