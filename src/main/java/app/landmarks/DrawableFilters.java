package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Icons drawn in their disabled state: a faded copy of the icon.
 */
public class DrawableFilters
{
	/** Alpha of a disabled icon, as the zoom buttons draw theirs. */
	private static final int DISABLED_ALPHA = 100;

	public static Drawable getDisabled(Drawable icon)
	{
		// The copy has its own state, so the shared resource drawable keeps full opacity.
		final Drawable.ConstantState state = icon.getConstantState();
		final Drawable result = (state != null ? state.newDrawable() : icon).mutate();
		result.setAlpha(DISABLED_ALPHA);
		return result;
	}

	public static Drawable getDisabledResource(int iconId)
	{
		return getDisabled(ResourceHelper.getDrawable(iconId));
	}
}
