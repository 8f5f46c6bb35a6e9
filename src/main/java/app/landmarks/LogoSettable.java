package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Supports logo setting.
 */
public interface LogoSettable extends ContentView {

	/**
	 * Sets the logo.
	 */
	void setLogo(Drawable logo);
	
}
