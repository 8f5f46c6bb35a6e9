package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Supports logo setting.
 */
public interface LogoSettable extends ToolbarHost {

	/**
	 * Sets the logo.
	 */
	void setLogo(Drawable logo);
	
}
