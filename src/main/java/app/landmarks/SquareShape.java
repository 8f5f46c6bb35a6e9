/*
 * Fills a square inset by a sixth of the width on each side, shifted half a pixel; a 24-wide rect
 * gives a 16-wide square.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
* Square icon shape.
* */
public class SquareShape extends ShapeIcon {

	@Override
	public void draw(Canvas canvas, RectF rect) {
		final float s = rect.width() / 6f;
		canvas.drawRect(rect.left + s - 0.5f,rect.top + s - 0.5f,rect.right - s - 0.5f,rect.bottom - s - 0.5f,paint);
	}

}
