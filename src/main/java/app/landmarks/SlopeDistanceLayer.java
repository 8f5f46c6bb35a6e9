/*
 * DistanceLayer variant whose label shows distance, height difference and slope instead of
 * bearing. The lines are drawn exactly as in DistanceLayer.
 */
package app.landmarks;

import android.graphics.Canvas;

public class SlopeDistanceLayer extends DistanceLayer {
	private final LandmarkPainterSettings painterSettings;
	private final LandmarkPainter2 labelPainter;

	public SlopeDistanceLayer(MapScreenController mapController, LandmarkCreator2 dataSource) {
		super(mapController, dataSource);
		painterSettings = dataSource.getLayers().getTrackManager();
		labelPainter = new LandmarkPainter2(painterSettings);
	}

	@Override
	protected void drawDistanceLabel(MapProjection transformation, Canvas canvas, LandmarkNode landmarks, AltitudePoint point) {
		AltitudePoint target = mapController.getCenter();
		double dist = point.distanceTo(target);
		// As in DistanceLayer, a distance of 5 or less draws no label.
		if (dist > 5.0) {
			StringBuilder sb = new StringBuilder();
			sb.append(AppEnvironment.session.getDistanceFormat().formatDistance(dist));
			// Height and slope are added only when both points carry altitude. dh is the center
			// minus the selected point, so it is positive when the center is higher.
			if (target.hasAltitude() && point.hasAltitude()) {
				double dh = target.getAltitudeWithGeoid() - point.getAltitudeWithGeoid();
				sb.append("\u00a0\u00a0\u00a0");
				sb.append(AppEnvironment.session.getDistanceFormat().formatAltitude(dh));
				sb.append("\u00a0\u00a0\u00a0");
				// Slope is in percent: e.g. dh 10 over dist 200 gives 5.0. dist exceeds 5 here, so
				// the divisor is never zero.
				double slope = 100.0 * dh / dist;
				sb.append(AppEnvironment.session.getSlopeFormat().format(slope));
			}
			FloatPoint loc = transformation.getCenter();
			labelPainter.drawLabel(transformation, canvas, loc.x, loc.y, true, sb.toString(), painterSettings.getTargetColor());
		}
	}

}
