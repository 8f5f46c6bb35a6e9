package app.landmarks;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * Small action icons set as badges over the larger cell icons.
 */
class DrawableStack {

	/**
	 * The resource in one corner (0 top left, 1 top right, 2 bottom right, 3 bottom left) of a
	 * frame twice its size, so stacked over a cell icon it covers that corner only.
	 */
	static Drawable badgedIcon(int resId, int corner) {
		Drawable badge = ResourceHelper.getDrawable(resId);
		int width = badge.getIntrinsicWidth();
		int height = badge.getIntrinsicHeight();
		boolean right = (corner == 1) || (corner == 2);
		boolean bottom = corner >= 2;
		return new InsetDrawable(badge, right ? width : 0, bottom ? height : 0, right ? 0 : width, bottom ? 0 : height);
	}
}
