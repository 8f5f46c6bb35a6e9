/*
 * Draws a horizontal scale bar for a MapScales model on a logarithmic axis, with a baseline and
 * one filled bracket shape per scale level. Each draw call first recomputes the layout fields from
 * the bounds, and the helper methods and subclasses read those fields afterwards. Errors while
 * drawing are logged, not thrown.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Scale bar drawable.
 */
public class ScaleBarDrawable extends Drawable {

	protected static final float cornerRadius = DisplayScale.scale(4f);
	protected static final float tickWidth = DisplayScale.scale(6f);
	protected static final float padding = DisplayScale.scale(2f);
	/**
	 * Sum of both paddings, the corner radius and a scaled 3 pixels, rounded to whole pixels.
	 */
	public static final int intrinsicHeight = Math.round(padding + padding + cornerRadius
			+ DisplayScale.scale(2f + 1f) + 0.5f);
	protected final Path linePath;
	protected final RectF rectBuffer;
	protected final MapScales model;
	protected final Paint strokePaint;
	protected final Paint fillPaint;
	protected float startX = 0;
	protected float endX = 0;
	protected float widthPx = 0;
	protected float baselineY = 0;
	/**
	 * Pixels per unit of log scale, set in draw; toPixelX depends on it.
	 */
	protected double pixelsPerUnit = 0;

	public ScaleBarDrawable(MapScales model) {
		linePath = new Path();
		rectBuffer = new RectF();
		this.model = model;
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(DisplayScale.scale(1f));
		strokePaint.setColor(Color.BLACK);
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.DKGRAY);
	}

	@Override
	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			// compute boundaries
			Rect bounds = getBounds();
			baselineY = getBottomLimit(bounds);
			startX = getLeftLimit(bounds);
			endX = getRightLimit(bounds);
			widthPx = endX - startX;

			// Example: a 200-pixel bar over a log range of 10 gives 20 pixels per unit.
			pixelsPerUnit = widthPx / model.getLogRange();

			drawBaseline(canvas);
			// draw level brackets
			for (int level = 0; level < model.getLevelCount(); level++) {
				float leftX = startX + toPixelX(model.getLogScale(level));
				float midX = startX + toPixelX(model.getLogLowerLimit(level));
				float rightX = startX + toPixelX(model.getLogUpperLimit(level));
				drawBracket(canvas, leftX, midX, rightX, level);
			}
		} catch (Throwable t) {
			AppLog.logSilentException(this, t, "draw");
		}
	}

	/**
	 * Offset from startX for a log value, e.g. logMin + 2.5 at 20 pixels per unit gives 50.
	 */
	protected float toPixelX(double value) {
		return (float) ((value - model.getLogMin()) * pixelsPerUnit);
	}

	protected float getLeftLimit(Rect bounds) {
		return bounds.left + padding;
	}

	protected float getRightLimit(Rect bounds) {
		return bounds.right - padding;
	}

	protected float getBottomLimit(Rect bounds) {
		return bounds.bottom - padding;
	}

	protected void drawBaseline(Canvas canvas) {
		// Drawn one pixel above the baseline, the same height the brackets use.
		canvas.drawLine(startX, baselineY - 1, endX, baselineY - 1, strokePaint);
	}

	/**
	 * Builds a closed path from leftX along an upper-left quarter arc and an upper-right quarter
	 * arc ending at rightX, then fills it.
	 */
	protected void drawBracket(Canvas canvas, float leftX, float midX, float rightX, int level) {
		final float height = baselineY - 1;
		linePath.rewind();
		linePath.moveTo(leftX, height);
		rectBuffer.set(leftX, height - cornerRadius, leftX + tickWidth + tickWidth, height + cornerRadius);
		linePath.arcTo(rectBuffer, 180, 90);
		rectBuffer.set(rightX - tickWidth - tickWidth, height - cornerRadius, rightX, height + cornerRadius);
		linePath.arcTo(rectBuffer, 270, 90);
		linePath.lineTo(leftX, height);
		canvas.drawPath(linePath, fillPaint);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// no op
	}

	@Override
	public void setAlpha(int alpha) {
		// no-op
	}

	@Override
	public int getOpacity() {
		// Alpha and color filters are ignored, so the opacity is reported as unknown.
		return PixelFormat.UNKNOWN;
	}
}
