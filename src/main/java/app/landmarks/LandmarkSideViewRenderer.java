/*
 * Follow overlay that draws the landmarks as two lines from the projection centre: a stroke line
 * to the selected landmark and a thin line to the one after it.
 */
package app.landmarks;

import android.graphics.Canvas;

public class LandmarkSideViewRenderer extends FollowOverlay
{

	public LandmarkSideViewRenderer(UiContext context, MapScreenController mapController, LandmarkCreator2 creator)
	{
		super(context, mapController, creator);
	}


	@Override
	protected void drawLandmarks(MapProjection projection, Canvas canvas, LandmarkNode landmarks)
	{
		drawLandmarkLine(projection, canvas, landmarks);
	}


	protected void drawLandmarkLine(MapProjection projection, Canvas canvas, LandmarkNode landmarks)
	{

		int cursorIndex=creator.getSelectedIndex();
		// connection line
		DoublePoint projectedPosition=projection.projectTo(landmarks.getCoordinateAt(cursorIndex), new DoublePoint());
		canvas.drawLine(projection.getCenter().x, projection.getCenter().y, projectedPosition.getX(), projectedPosition.getY(), strokePaint);

		// connection line, next point ghost
		projection.projectTo(landmarks.getCoordinateAt(cursorIndex + 1), projectedPosition);
		canvas.drawLine(projection.getCenter().x, projection.getCenter().y, projectedPosition.getX(), projectedPosition.getY(), thinPaint);
	}
}
