/*
 * Draws the scale bar of ScaleBarDrawable plus a red vertical tick marking the map view's current
 * scale on the same logarithmic axis.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class MarkerScaleBarDrawable extends ScaleBarDrawable {

	protected final MapCanvasView mapView;
	protected final Paint markerPaint;

	public MarkerScaleBarDrawable(MapCanvasView mapView, MapScales model) {
		super(model);
		this.mapView = mapView;
		markerPaint = new Paint();
		markerPaint.setAntiAlias(true);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(DisplayScale.scale(1f));
		markerPaint.setColor(Color.RED);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);
			drawMarker(canvas);
		} catch (Throwable t) {
			AppLog.logSilentException(this, t, "draw");
		}
	}

	protected void drawMarker(Canvas canvas) {
		// Depends on startX, baselineY and pixelsPerUnit set by super.draw, so it must run after
		// it; the scale is mapped through the natural log like the levels.
		float markerX = startX + toPixelX(Math.log(mapView.getScale()));
		canvas.drawLine(markerX, baselineY - DisplayScale.scale(10), markerX, baselineY, markerPaint);
	}
}
