package app.landmarks;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * Layers of a composed icon: a badge placed in one corner, a faded base.
 */
public class IconDecorator
{
	/**
	 * The icon at half size in a corner of the full icon's bounds: 0 top left, 1 top right,
	 * 2 bottom left, 3 bottom right.
	 */
	public static Drawable getPlacedIcon(int iconId, int corner)
	{
		final Drawable icon = ResourceHelper.getDrawable(iconId);
		final float left = (corner & 1) != 0 ? 0.5f : 0f;
		final float top = (corner & 2) != 0 ? 0.5f : 0f;
		return new InsetDrawable(icon, left, top, 0.5f - left, 0.5f - top);
	}

	/**
	 * A copy of the icon drawn with the given opacity (0 to 1).
	 */
	public static Drawable decorate(Drawable icon, float opacity)
	{
		final Drawable.ConstantState state = icon.getConstantState();
		final Drawable result = (state != null ? state.newDrawable() : icon).mutate();
		result.setAlpha(Math.round(opacity * 255));
		return result;
	}
}
