/*
 * Previews a landmark style as a horizontal rectangle in one color. A style that TagUtil treats as
 * special gets one opaque fill; any other gets a translucent fill under a 3-pixel outline. Paints
 * are drawn in array order, so the outline sits on top.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
* Drawable swatch bar.
* */
public class SwatchDrawable extends Drawable {

	private final Paint[] paints;


	public SwatchDrawable(String style, int color) {
		//Either a single opaque fill, or a translucent fill (alpha 76) followed by a 3dp stroke
		Paint fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(color);
		fillPaint.setStyle(Paint.Style.FILL);
		if(TagUtil.isSpecialTag(style)) {
			this.paints = new Paint[] {
				new Paint(fillPaint),
			};
		} else {
			Paint semiPaint = new Paint(fillPaint);
			// 76 out of 255 is about 30 percent opacity.
			semiPaint.setAlpha(76);
			Paint strokePaint = new Paint(fillPaint);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(DisplayScale.scale(3f));
			this.paints = new Paint[] {
				semiPaint,
				strokePaint,
			};
		}
	}


	@Override
	public int getIntrinsicWidth() {
		// -1 leaves the width free so the swatch follows its bounds.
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
	public void setColorFilter( ColorFilter colorFilter) {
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
			for(Paint paint : paints) {
				// The rectangle is inset by half the height horizontally and by a quarter of it
				// vertically; bounds 0..200 by 0..48 give x 24..176 and y 12..36.
				canvas.drawRect(left + radius,top + radius / 2f,right - radius,bottom - radius / 2f,paint);
			}
		} catch(Throwable e) { AppLog.logSilentException(this,e,"draw"); }
	}

}
