/*
 * Draws a color scale as a thick horizontal bar. A black stroke 2 scaled pixels wider is drawn
 * first as an outline, then up to 99 short colored pieces, each colored by sampling the mapper at
 * its x position.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
* Drawable gradient bar.
* */
public class GradientBarDrawable extends Drawable {

	private static final float strokeWidth = DisplayScale.scale(10f);

	private final Paint shadowPaint;

	private final Paint strokePaint;

	private final ColorMapper gradient;


	public GradientBarDrawable(ColorMapper gradient) {
		this.gradient = gradient;
		this.shadowPaint = new Paint();
		this.shadowPaint.setAntiAlias(true);
		this.shadowPaint.setStyle(Paint.Style.STROKE);
		this.shadowPaint.setStrokeWidth(GradientBarDrawable.strokeWidth + DisplayScale.scale(2f));
		this.shadowPaint.setColor(Color.BLACK);
		this.strokePaint = new Paint();
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(GradientBarDrawable.strokeWidth);
	}


	@Override
	public int getIntrinsicWidth() {
		return -1;
	}


	@Override
	public int getIntrinsicHeight() {
		return IconMetrics.SIZE;
	}


	@Override
	public void setAlpha(int alpha) {
	}


	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}


	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}


	@Override
	public void draw(Canvas canvas) {
		try {
			int right = getBounds().right;
			int left = getBounds().left;
			int bottom =getBounds().bottom;
			int top = getBounds().top;
			int height = bottom - top;
			final float radius = height / 2f;
			// Ends are pulled in by 0.8 of the half-height and pushed out by half the stroke;
			// bounds 0..200 by 0..48 with a 10-pixel stroke give start 14.2 and stop 185.8, so
			// span is 171.6.
			float start = left + 0.80f * radius - GradientBarDrawable.strokeWidth / 2f;
			float stop = right - 0.80f * radius + GradientBarDrawable.strokeWidth / 2f;
			float span = stop - start;
			// The step count is capped at 100, so 171.6 pixels gives 100 steps of 1.716 and 99
			// pieces; a span that rounds to 0 or 1 draws no pieces.
			int width = Math.min(Math.round(span),100);
			float length = span / width;
			float position = start;
			float position0 = position;
			// The mapper's range is set to the bar's pixel span, so colorAt is then queried with x
			// coordinates inside it.
			gradient.setRange(start,stop);
			for(int k=1; k<width; k++) {
				position += length;
				// Each shadow piece starts a pixel early and ends two pixels late, so neighbouring
				// pieces overlap and show no gaps.
				final float startPosition = position0 - 1f;
				final float stopPosition = 1f + (1f + position);
				canvas.drawLine(startPosition,top + radius,stopPosition,top + radius,shadowPaint);
				position0 = position;
			}
			position = start;
			position0 = position;
			for(int k=1; k<width; k++) {
				position += length;
				final float startPosition = position0;
				// Color is sampled at each piece's midpoint, and the piece extends one pixel past
				// its end to hide seams.
				position0 = (position0 + position) / 2f;
				strokePaint.setColor(gradient.colorAt(position0));
				final float stopPosition = position + 1f;
				canvas.drawLine(startPosition,top + radius,stopPosition,top + radius,strokePaint);
				position0 = position;
			}
		} catch(Throwable e) { AppLog.logSilentException(this,e,"draw"); }
	}

}
