package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * The icons of action buttons by resource id, with a faded form for disabled buttons.
 */
public class DrawableLookup {

	public static Drawable getDrawable(int resId) {
		return ResourceHelper.getDrawable(resId);
	}

	/**
	 * A separate copy drawn at 30 % opacity, so the enabled icon is left as it is.
	 */
	public static Drawable getDisabledDrawable(int resId) {
		Drawable drawable = ResourceHelper.getDrawable(resId).mutate();
		drawable.setAlpha(77);
		return drawable;
	}
}
