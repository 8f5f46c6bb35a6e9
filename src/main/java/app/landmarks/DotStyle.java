/*
 * Paints for a circular dot drawn in three layers: a translucent fill, a white halo ring just
 * outside it, and an outline. The width given to the constructor sets both line widths. setColors
 * derives the fill and outline colours from one primary colour.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DotStyle {
	protected final float scaledWidth;
	protected int currentColor = 0;
	protected final Paint fillPaint;
	protected final Paint strokePaint;
	protected final Paint haloPaint;

	public DotStyle(float width) {
		// For a width of 4 this is 3. The outline gets width 4 and the halo width 3, and the halo
		// is centred 3 px outside the dot's radius.
		this.scaledWidth = width * 0.75f;
		
		this.fillPaint = new Paint();
		this.fillPaint.setAntiAlias(false);
		this.fillPaint.setStyle(Paint.Style.FILL);
		
		this.strokePaint = new Paint();
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(this.scaledWidth / 0.75f);
		this.strokePaint.setColor( Color.BLACK );
		
		this.haloPaint = new Paint();
		this.haloPaint.setAntiAlias(true);
		this.haloPaint.setStyle(Paint.Style.STROKE);
        this.haloPaint.setStrokeWidth(this.scaledWidth);
		this.haloPaint.setColor( ColorUtils.argb(192, 255, 255, 255) );
	}

	public void setColors(int primary, int alpha) {
		// Repeated calls with the same colour do nothing. Because currentColor starts at 0, a
		// first call with primary 0 also leaves the paints unchanged.
		if (primary != this.currentColor) {
			this.currentColor = primary;
			this.strokePaint.setColor(primary);
			// The fill keeps 17.5% of the primary's alpha, and the outline colour is overwritten
			// on the next line with 75% of it.
			this.fillPaint.setColor(ColorUtils.scaleAlpha(primary, 0.175f));
			this.strokePaint.setColor(ColorUtils.scaleAlpha(primary, 0.75f));
		}
	}

	public void drawDot(Canvas canvas, float x, float y, float r) {
		// The fill goes first so the halo and outline are painted on top of it.
		canvas.drawCircle(x, y, r, this.fillPaint);
		canvas.drawCircle(x, y, this.scaledWidth + r, this.haloPaint);
		canvas.drawCircle(x, y, r, this.strokePaint);
	}
}
