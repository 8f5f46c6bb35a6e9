/*
 * Declares operations that each act on the Drawable passed as the first argument. It gathers tint,
 * hotspot, alpha, bounds, mirroring, layout direction, mutation and opacity calls behind one
 * interface.
 */
package app.landmarks;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Operations on a Drawable.
 */
interface DrawableOps
	{
	void clearTint(Drawable drawable);

	void setHotspot(Drawable drawable, float x, float y);

	void setAlpha(Drawable drawable, int alpha);

	void setBounds(Drawable drawable, int left, int top, int right, int bottom);

	void setTintList(Drawable drawable, ColorStateList color);

	void setTintMode(Drawable drawable, PorterDuff.Mode blendmode);

	void setAutoMirrored(Drawable drawable, boolean mirrored);

	void setDirection(Drawable drawable, int direction);

	boolean isAutoMirrored(Drawable drawable);

	Drawable mutate(Drawable drawable);

	int getOpacity(Drawable drawable);
	}
