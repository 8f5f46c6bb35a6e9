/*
 * Map layer for auto-routing that draws a line from the projected map centre to the creator's
 * selected waypoint. It can also draw a distance label at the centre, styled from the track
 * manager settings.
 */
package app.landmarks;

import android.graphics.Canvas;

public class RoutingOverlay extends SegmentLineLayer {

	private final LandmarkPainterSettings style;
	private final LandmarkPainter2 labelRenderer;
	
	
	public RoutingOverlay(final UiContext context, final MapScreenController source, final LandmarkCreator2 model) {
		super(context, source, model);
		this.style = model.getLayers().getTrackManager();
		this.labelRenderer = new LandmarkPainter2(this.style);
	}

	
	@Override
	protected void drawLandmarks(final MapProjection projection, final Canvas canvas, final LandmarkNode waypoint) {
		this.drawRouteLine(projection, canvas, waypoint);
	}
	
	protected void drawRouteLine(final MapProjection projection, final Canvas canvas, final LandmarkNode waypoint) {
		// The selected index comes from the creator each frame, so the line follows selection
		// changes.
		final AltitudePoint location = waypoint.getPointAt(this.creator.getSelectedIndex());
		DoublePoint coordinates = projection.projectTo(location, new DoublePoint());

		canvas.drawLine(projection.getCenter().x, projection.getCenter().y,
			coordinates.getX(), coordinates.getY(), this.strokePaint);

		this.drawDistanceLabel(projection, canvas, waypoint, location);
	}

	protected void drawDistanceLabel(final MapProjection projection, final Canvas canvas, final LandmarkNode waypoint, final AltitudePoint location) {
		// The label shows only when not following and the distance exceeds 5. It is drawn at the
		// map centre, not at the waypoint.
		if (!this.following) {
			// Measured from the waypoint to the map controller's centre, in the units the
			// formatter displays.
			final double distance = location.distanceTo(this.mapController.getCenter());
			if (distance > 5) {
				final String info = AppEnvironment.session.getFormatter().format(distance);
				FloatPoint mapCenter = projection.getCenter();
				this.labelRenderer.drawLabel(projection, canvas,
					mapCenter.x,
					mapCenter.y,
					true, info, this.style.getTargetColor());
			}
		}
	}
}
