/*
 * Overlay for a set route that draws lines from the map center to the selected point and to its
 * successor. The Track's segment boundaries decide which lines are drawn.
 */
package app.landmarks;

import android.graphics.Canvas;

public class SegmentLineLayer extends FollowOverlay {
	protected final Track route;

	public SegmentLineLayer(UiContext context, MapScreenController mapController, LandmarkCreator2 dataSource) {
		super(context, mapController, dataSource);
		route = (Track) landmarkHolder.getFeature(Track.class);
	}

	@Override
    public void setEnabled(boolean enabled) {
    	// Only a real change of state does anything. Turning on calls checkMoved with whether the
    	// track is not starting a new segment. Turning off starts a new segment and marks the
    	// creator dirty. The canvas is invalidated in every case.
    	if (following != enabled) {
    		following = enabled;
    		if (following) 
    			checkMoved(!route.isStartingNewSegment());
    		else {
    			route.startSegment();
   		        creator.markDirty();
    		}
    	}
    	mapController.invalidateCanvas();
    }

	@Override
	protected void drawLandmarks(MapProjection transformation, Canvas canvas, LandmarkNode landmarks) {
		drawRoute(transformation, canvas, route);
	}
	
	protected void drawRoute(MapProjection transformation, Canvas canvas, Track route) {
		AltitudePoint point;
		int selection = creator.getSelectedIndex();
		point = landmarks.getPointAt(selection);
		DoublePoint loc = transformation.projectTo(point, new DoublePoint() );
		// The thick line is skipped only when the last point is selected and the track is not
		// starting a new segment.
		if (route.isStartingNewSegment() || (selection != landmarks.size() - 1)) 
			canvas.drawLine(transformation.getCenter().x, transformation.getCenter().y, loc.getX(), loc.getY(), strokePaint);
		// The thin line to the next point is drawn only when both points are in the same segment,
		// so no line joins two segments; e.g. a point at a split has its successor in another
		// segment.
		if (selection < landmarks.size() - 1 && (route.segmentAt(selection) == route.segmentAt(selection + 1))) {
			point = landmarks.getPointAt(selection+1);
			transformation.projectTo(point, loc);
			canvas.drawLine(transformation.getCenter().x, transformation.getCenter().y, loc.getX(), loc.getY(), thinPaint);
		}
	}

}
