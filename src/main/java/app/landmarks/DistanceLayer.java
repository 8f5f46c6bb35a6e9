/*
 * Map overlay for a route being edited. It draws a thick line from the map center to the selected
 * point and a thin line from the center to the next point when there is one. It also puts a label
 * at the center with the distance and bearing from the selected point to the center.
 */
package app.landmarks;

import android.graphics.Canvas;

public class DistanceLayer extends OverlayRenderer {
	protected final LandmarkPainterSettings profile;
	protected final LandmarkPainter2 labelLayer;
	
	public DistanceLayer(MapScreenController mapController, LandmarkCreator2 dataSource) {
		super(mapController, dataSource);
		profile = dataSource.getLayers().getTrackManager();
		labelLayer = new LandmarkPainter2(profile);
	}

	@Override
	protected void drawLandmarks(MapProjection transformation, Canvas canvas, LandmarkNode landmarks) {
		drawSegments(transformation, canvas, landmarks);
	}

	/**
	 * One DoublePoint is used for both projections, and the second projectTo overwrites it, so the
	 * thick line must be drawn before the next point is projected.
	 */
	protected void drawSegments(MapProjection transformation, Canvas canvas, LandmarkNode landmarks) {
		int selection = creator.getSelectedIndex();
		AltitudePoint point = landmarks.getPointAt(selection);
		DoublePoint loc = transformation.projectTo(point, new DoublePoint() );
		canvas.drawLine(transformation.getCenter().x, transformation.getCenter().y, loc.getX(), loc.getY(), strokePaint);
		// The last point has no successor, so only the thick line is drawn; e.g. with 4 points and
		// selection 3, the test 3 < 3 fails.
		if (selection < landmarks.size() - 1) {
			AltitudePoint next = landmarks.getPointAt(selection+1);
			transformation.projectTo(next, loc);
			canvas.drawLine(transformation.getCenter().x, transformation.getCenter().y, loc.getX(), loc.getY(), thinPaint);
		}
		drawDistanceLabel(transformation, canvas, landmarks, point);
	}

	protected void drawDistanceLabel(MapProjection transformation, Canvas canvas, LandmarkNode landmarks, AltitudePoint point) {
		AltitudePoint target = mapController.getCenter();
		double dist = point.distanceTo(target);
		// At 5 or less, in distanceTo's units, no label is drawn, so a center resting on the point
		// shows nothing.
		if (dist > 5.0) {
			double heading = AppEnvironment.session.getGeo().bearingBetween(point, target);
			StringBuilder sb = new StringBuilder();
			sb.append(AppEnvironment.session.getDistanceFormat().formatDistance(dist));
			sb.append("\u00a0\u00a0\u00a0");
			sb.append(AppEnvironment.session.getAngleFormat().formatValue((float) heading));
			FloatPoint loc = transformation.getCenter();
			labelLayer.drawLabel(transformation, canvas, loc.x, loc.y, true, sb.toString(), profile.getTargetColor());
		}
	}

}
