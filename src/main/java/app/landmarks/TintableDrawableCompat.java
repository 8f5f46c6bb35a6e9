/*
 * Implements TintingDrawable by forwarding every tint write and read for a drawable to
 * DrawableTintUtil; it keeps no state of its own.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

class TintableDrawableCompat extends TintingDrawable {
	//	 Methods----------------------------------------------------------
    @Override
	public void setTintColor(Drawable drawable, int color) {
    	DrawableTintUtil.setTint(drawable, color);
    }
    
    @Override
	public int getTintColor(Drawable drawable) {
    	return DrawableTintUtil.getTint(drawable);
    }
}
