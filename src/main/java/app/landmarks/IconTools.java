package app.landmarks;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Icons coloured for their use.
 */
public class IconTools
{
	/**
	 * The icon resource painted in one colour (its shape kept).
	 */
	public static Drawable tintedIcon(int iconId, int color)
	{
		final Drawable icon = ResourceHelper.getDrawable(iconId).mutate();
		icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return icon;
	}
}
