/*
 * Shared layer logic for flat shadows along one edge. Each draw method stacks steps + 1 rectangles
 * anchored at an edge, starting from the widest, and uses the same alpha sequence as
 * RoundedShadowDrawable. Every call overwrites the single rect field.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ShadowDrawer {

	protected final int steps;
	protected final RectF rect;
	protected final float alphaStep;

	public ShadowDrawer(float effect) {
		this.rect = new RectF();
		// With effect 3, steps is 3, factor is 1 + 2 = 3, and alphaStep is 180 / 3 = 60.
		this.steps = Math.round(effect);
		int factor = 1;
		for(int index = 2; index < this.steps; ++index) {
			factor += index;
		}
		this.alphaStep = 180f / (float) factor;
	}

	protected void drawTopShadow(Canvas canvas, int top, float left, float right, Paint paint) {
		int alphaSum = 0;
		if(steps > 0) {
			for(int index = steps; index >= 0; --index) {
				// Each layer spans from top to top + index, so all layers share the top edge and
				// the strip nearest that edge receives the alpha of every layer.
				rect.set(left, top, right, top + index);
				alphaSum = Math.round((steps - index + 1) * alphaStep - alphaSum);
				paint.setAlpha(alphaSum);
				canvas.drawRect(rect, paint);
			}
		}
	}

	protected void drawBottomShadow(Canvas canvas, int bottom, float left, float right, Paint paint) {
		int alphaSum = 0;
		if(steps > 0) {
			for(int index = steps; index >= 0; --index) {
				rect.set(left, bottom - index, right, bottom);
				alphaSum = Math.round((steps - index + 1) * alphaStep - alphaSum);
				paint.setAlpha(alphaSum);
				canvas.drawRect(rect, paint);
			}
		}
	}

	protected void drawSideShadow(Canvas canvas, int sideX, float top, float bottom, Paint paint) {
		int alphaSum = 0;
		if(steps > 0) {
			for(int index = steps; index >= 0; --index) {
				// Side layers extend leftward from sideX, so this shadow falls to the left of the
				// given x.
				rect.set(sideX - index, top, sideX, bottom);
				alphaSum = Math.round((steps - index + 1) * alphaStep - alphaSum);
				paint.setAlpha(alphaSum);
				canvas.drawRect(rect, paint);
			}
		}
	}
}
