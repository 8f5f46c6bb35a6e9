/*
 * Fills outlines of geographic points onto a canvas after projecting each point to screen
 * coordinates. One path, point and bounds are reused for every polygon, and rewinding the path
 * after each draw keeps successive polygons separate.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

public class PolygonOverlayPainter {
	private final Path path;
	private final DoublePoint point;
	private final RectF bounds;
	private final Paint paint;
	
	public PolygonOverlayPainter() {
		this.path = new Path();
		this.point = new DoublePoint();
		this.bounds = new RectF();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(0xff444444);
	}
	
	public void setColor(int color) {
		this.paint.setColor(color);
	}
	
	public void drawPolygons(Canvas canvas, MapProjection task, ArrayList<Outline> outlines) {
		if (outlines == null) return;
		
		for (final Outline outline : outlines) {
			drawPolygon(canvas, task, outline);
		}
	}
	
	public void drawPolygon(Canvas canvas, MapProjection task, Outline outline) {
		if ((outline == null) || (outline.size() <= 2)) return;
		
		for (int k = 0; k < outline.size(); k++) {
			final GeoPoint corner = outline.pointAt(k);
			
			task.projectTo(corner, this.point);
			
			if (k == 0) {
				this.path.moveTo(this.point.getX(), this.point.getY());
			} else {
				this.path.lineTo(this.point.getX(), this.point.getY());
			}
		}
		this.path.computeBounds(this.bounds, true);
		// Polygons smaller than 16 scaled pixels in both directions are drawn as a circle of that
		// diameter at their center so they stay visible; at scale 2, a 20 by 10 polygon becomes a
		// circle of radius 16.
		final float threshold = 16 * task.getScale();
		if ((this.bounds.width() < threshold) && (this.bounds.height() < threshold)) {
			// Alpha is set after setColor, so any alpha in the chosen color is overridden: half
			// opacity for the marker circle and a quarter for filled shapes.
			this.paint.setAlpha(0x80);
			canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), threshold / 2, this.paint);
		} else {
			this.paint.setAlpha(0x40);
			canvas.drawPath(this.path, this.paint);
		}
		this.path.rewind();
	}
}
