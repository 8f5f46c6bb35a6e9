/*
 * Tinting delegate whose tint step passes the drawable to DrawableUtils.identity.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

class TintingDrawable extends DrawableCompatDelegate {
	@Override
	public Drawable tint(Drawable drawable) {
		return DrawableUtils.identity(drawable);
	}
}
