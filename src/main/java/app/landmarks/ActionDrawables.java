package app.landmarks;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The drawables of action buttons and rows, from the app's resources.
 */
public class ActionDrawables {

	public static Drawable getDrawable(int resId) {
		return ResourceHelper.getDrawable(resId);
	}

	public static Drawable getIcon(int resId) {
		return ResourceHelper.getDrawable(resId);
	}

	/**
	 * The drawable with its intrinsic size multiplied by factor; it draws into whatever bounds it
	 * is given.
	 */
	public static Drawable scale(final Drawable drawable, final float factor) {
		return new Drawable() {
			@Override
			public int getIntrinsicWidth() {
				return Math.round(drawable.getIntrinsicWidth() * factor);
			}

			@Override
			public int getIntrinsicHeight() {
				return Math.round(drawable.getIntrinsicHeight() * factor);
			}

			@Override
			protected void onBoundsChange(Rect bounds) {
				drawable.setBounds(bounds);
			}

			@Override
			public void draw(Canvas canvas) {
				drawable.draw(canvas);
			}

			@Override
			public void setAlpha(int alpha) {
				drawable.setAlpha(alpha);
			}

			@Override
			public void setColorFilter(ColorFilter colorFilter) {
				drawable.setColorFilter(colorFilter);
			}

			@Override
			public int getOpacity() {
				return drawable.getOpacity();
			}
		};
	}
}
