/*
 * Draws a filled rectangle or rounded rectangle over a soft shadow built from stacked, offset
 * rounded rectangles. The constructor turns effectSize into a layer count and an alpha step for
 * each layer. setBounds or setBoundsLtrb must be called before drawing, because every shadow
 * rectangle is computed from bounds. The single shadowBounds object is reused for each layer.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundedShadowDrawable {
	private final Paint fillPaint;
	private final Paint shadowPaint;
	private final RectF bounds;
	private final RectF shadowBounds;
	private final float offsetX;
	private final float offsetY;
	private final int steps;
	private final float alphaStep;
	private final static float shadowOffset = DisplayScale.scale(2f);

	public RoundedShadowDrawable(int fillColor, int shadowColor, float effectSize, float offsetX, float offsetY) {
		this.bounds = new RectF();
		this.shadowBounds = new RectF();
		this.fillPaint = new Paint();
		this.fillPaint.setAntiAlias(true);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(fillColor);
		this.shadowPaint = new Paint();
		this.shadowPaint.setAntiAlias(true);
		this.shadowPaint.setStyle(Paint.Style.FILL);
		this.shadowPaint.setColor(shadowColor);
		// effectSize is rounded to the layer count; a value of 0 or less gives no shadow.
		this.steps = Math.round(effectSize);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// The divisor is 1 plus the integers 2 through steps - 1; for effectSize 4 it is 1 + 2 + 3
		// = 6, which gives an alpha step of 180 / 6 = 30.
		int alphaSteps = 1;
		for(int index = 2; index < this.steps; ++index) {
			alphaSteps += index;
		}
		this.alphaStep = 180f / (float) alphaSteps;
	}

	public void setFillColor(int fillColor) {
		this.fillPaint.setColor(fillColor);
	}

	public void setBounds(RectF bounds) {
		this.bounds.set(bounds);
	}

	public void setBoundsLtrb(int left, int top, int right, int bottom) {
		this.bounds.set(left, top, right, bottom);
	}

	public void draw(Canvas canvas) {
		// The shadow under the plain rectangle still has rounded corners, with radius
		// shadowOffset, which is 2 scaled units.
		drawShadow(canvas, shadowOffset);
		canvas.drawRect(bounds, this.fillPaint);
	}

	public void drawRoundRect(Canvas canvas, float radius) {
		drawShadow(canvas, radius);
		canvas.drawRoundRect(bounds, radius, radius, this.fillPaint);
	}

	public void drawShadow(Canvas canvas, float radius) {
		int alphaSum = 0;
		if(steps > 0) {
			for(int index = steps; index >= 0; --index) {
				// Layers run from the widest, at index = steps, down to the bounds themselves at
				// index 0, and each is shifted by offsetX and offsetY.
				this.shadowBounds.set(bounds.left - index + offsetX, bounds.top - index + offsetY, bounds.right + index + offsetX, bounds.bottom + index + offsetY);
				// alphaSum still holds the previous layer's alpha at this point; with steps 4 and
				// a step of 30, the layers get alphas 30, 30, 60, 60 and 90. Because the layers
				// overlap, the area nearest the bounds builds up the darkest shadow.
				alphaSum = Math.round((steps - index + 1) * alphaStep - alphaSum);
				this.shadowPaint.setAlpha(alphaSum);
				canvas.drawRoundRect(shadowBounds, radius, radius, shadowPaint);
			}
		}
	}
}
