/*
 * Wraps another drawable and draws it turned about the centre of this drawable's bounds, passing
 * size, alpha and colour filter through to the wrapped icon.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn turned by a bearing about its centre, as the slope row shows the downhill
 * direction. dismiss redraws it after setIcon or setBearing.
 */
public class RotatableArrow extends Drawable implements Dismissable {

	private Drawable icon;
	private float bearing;

	public RotatableArrow(Drawable icon, float bearing) {
		this.icon = icon;
		this.bearing = bearing;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	@Override
	public void draw(Canvas canvas) {
		if (icon != null) {
			canvas.save();
			// Canvas.rotate takes degrees around the given pivot; save and restore keep the
			// rotation from affecting later drawing on the same canvas.
			canvas.rotate(bearing, getBounds().exactCenterX(), getBounds().exactCenterY());
			// The icon gets this drawable's bounds on every draw, so it fills them whatever bounds
			// it had before.
			icon.setBounds(getBounds());
			icon.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public int getIntrinsicWidth() {
		// -1 tells the framework there is no intrinsic size while no icon is set.
		return icon != null ? icon.getIntrinsicWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return icon != null ? icon.getIntrinsicHeight() : -1;
	}

	@Override
	public void setAlpha(int alpha) {
		if (icon != null) icon.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (icon != null) icon.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void dismiss() {
		invalidateSelf();
	}
}
