/*
 * Previews a dash style by stroking the same centred horizontal segment once per paint, layering
 * the paints in array order. Non-negative patterns become a dash path effect sized from the stroke
 * width, a negative first entry selects arrow markers drawn over a solid black base line, and null
 * gives a plain solid line.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
* Drawable track style bar.
* */
public class DashDrawable extends Drawable {

	/**
	 * Stroke width of 5 scaled pixels, also passed to scaleDashes when building dash lengths.
	 */
	private static final float dashWidth = DisplayScale.scale(5f);

	private final Paint[] paints;

	private final Path path;


	public DashDrawable(int[] dashes) {
		this.path = new Path();
		Paint basePaint = new Paint();
		basePaint.setAntiAlias(true);
		basePaint.setColor(Color.BLACK);
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setStrokeWidth(DashDrawable.dashWidth);
		basePaint.setStrokeCap(Paint.Cap.BUTT);
		if(dashes!=null) {
			// A negative first element marks a marker style rather than dash lengths; one marker
			// gives a white overlay, and two give a black then a white overlay.
			if(dashes[0]<0) {
				ArrowDashStyle[] arrowStyles = DashStyles.createDashMarkers(dashes[0],DisplayScale.scale(4f),1.3f);
				if(arrowStyles!=null && arrowStyles.length>0) {
					if(arrowStyles.length==1) {
						//black base line + single marker drawn in white
						this.paints = new Paint[] { new Paint(basePaint),new Paint(basePaint) };
						arrowStyles[0].applyTo(this.paints[1],0f);
						this.paints[1].setColor(Color.WHITE);
					} else {
						//black base line + black first marker + white second marker
						this.paints = new Paint[] { new Paint(basePaint),new Paint(basePaint),new Paint(basePaint) };
						arrowStyles[0].applyTo(this.paints[1],0f);
						arrowStyles[1].applyTo(this.paints[2],0f);
						this.paints[2].setColor(Color.WHITE);
					}
				} else {
					// If no markers come back, only the solid base line is drawn.
					this.paints = new Paint[] { new Paint(basePaint) };
				}
			} else {
				this.paints = new Paint[] {
					new Paint(basePaint),
				};
				this.paints[0].setPathEffect(new DashPathEffect(DashStyles.scaleDashes(dashes,DashDrawable.dashWidth),0f));
			}
		} else {
			this.paints = new Paint[] {
				new Paint(basePaint),
			};
		}
	}


	@Override
	public int getIntrinsicWidth() {
		// -1 leaves the width free so the bar stretches to its bounds.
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
			// The line runs at mid-height, inset by half the height at each end; bounds 0..200 by
			// 0..48 give a line from x 24 to 176 at y 24.
			final float radius = height / 2f;
			for(Paint paint : paints) {
				this.path.rewind();
				this.path.moveTo(left + radius,top + radius);
				this.path.lineTo(right - radius,top + radius);
				canvas.drawPath(this.path,paint);
			}
		} catch(Throwable e) { AppLog.logSilentException(this,e,"draw"); }
	}

}
