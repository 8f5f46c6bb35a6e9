/*
 * Fills a right-pointing triangle inside the given rectangle with the inherited white, shadowed
 * paint.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
* Triangular icon shape pointing right.
* */
public class ArrowShape extends ShapeIcon {

	private final Path path = new Path();


	@Override
	public void draw(Canvas canvas, RectF rect) {
		final float s = rect.width() / 6f;
		// The path is reused, so it is cleared first; for a 24-wide rect the inset s is 4 and the
		// tip sits at the right edge, mid-height.
		path.rewind();
		path.moveTo(rect.left + s,rect.top + s - 1f);
		path.lineTo(rect.right,rect.centerY() - 0.5f);
		path.lineTo(rect.left + s,rect.bottom - s);
		path.lineTo(rect.left + s,rect.top + s - 1f);
		canvas.drawPath(path,paint);
	}

}
