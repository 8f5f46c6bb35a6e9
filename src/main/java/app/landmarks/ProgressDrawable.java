package app.landmarks;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A horizontal progress bar: a grey track, a part filled with the bar colour and a centred label.
 */
public class ProgressDrawable extends Drawable {
	/** Colour of a bar that is nearly full, or of a task with many errors. */
	public static final int FULL_COLOR = 0xFFE53935;
	/** Colour of a bar that is well filled, or of a task with a few errors. */
	public static final int HIGH_COLOR = 0xFFFFA000;

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;
	private float fraction = 0f;
	private CharSequence label = null;

	public ProgressDrawable() {
		float density = Resources.getSystem().getDisplayMetrics().density;
		this.height = Math.round(20 * density);
		this.trackPaint.setColor(Color.LTGRAY);
		this.barPaint.setColor(0xFF32CD32);
		this.textPaint.setColor(Color.BLACK);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setTextSize(12 * density);
	}

	public void setColor(int color) {
		this.barPaint.setColor(color);
	}

	/**
	 * The filled part, from 0 to 1; values outside are clamped.
	 */
	public void setFraction(float fraction) {
		this.fraction = Math.min(Math.max(fraction, 0f), 1f);
		refresh();
	}

	public void setLabel(CharSequence label, float fraction) {
		this.label = label;
		setFraction(fraction);
	}

	public void refresh() {
		invalidateSelf();
	}

	@Override
	public int getIntrinsicHeight() {
		return this.height;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		canvas.drawRect(bounds, this.trackPaint);
		canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width() * this.fraction, bounds.bottom, this.barPaint);
		if (this.label != null) {
			float y = bounds.exactCenterY() - (this.textPaint.descent() + this.textPaint.ascent()) / 2;
			canvas.drawText(this.label.toString(), bounds.exactCenterX(), y, this.textPaint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		this.barPaint.setAlpha(alpha);
		this.trackPaint.setAlpha(alpha);
		this.textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		this.barPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
