/*
 * Binds ShadowDrawer's edge methods to one fill paint in a fixed color. The draw methods overwrite
 * the paint's alpha for each layer, so any alpha in the given color is lost after the first draw.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ShadowPaintDrawer extends ShadowDrawer {

	private final Paint paint;

	public ShadowPaintDrawer(int color, float size) {
		super(size);
		this.paint = new Paint();
		this.paint.setAntiAlias(false);
		this.paint.setColor(color);
		this.paint.setStyle(Paint.Style.FILL);
	}

	public void drawTop(Canvas canvas, int top, float left, float right) {
		drawTopShadow(canvas, top, left, right, paint);
	}

	public void drawBottom(Canvas canvas, int bottom, float left, float right) {
		drawBottomShadow(canvas, bottom, left, right, paint);
	}

	public void drawSide(Canvas canvas, int side, float top, float bottom) {
		drawSideShadow(canvas, side, top, bottom, paint);
	}
}
