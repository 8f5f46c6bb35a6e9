/*
 * Maps the integer blend-mode constants to an Xfermode through Compat and to a localized display
 * name. TileLayerBase treats a null Xfermode as no blending, and it routes multiply through
 * BlendingBuffer instead of setting it on the paint.
 */
package app.landmarks;

import android.graphics.Xfermode;

public class BlendModes {
	
	public static boolean isSupported() {
		return Compat.isHoneycombOrLater();
	}
	
	public static Xfermode getXfermode(int mode) {
		return Compat.createXfermode(mode);
	}
	
	/**
	 * Returns null for 0 and for any value other than the five constants, so callers must handle a
	 * missing name.
	 */
	public static String getBlendModeName(int mode) {
		String modeName = null;
		switch (mode) {
		case BlendModes.MODE_MULTIPLY: {
			modeName = ResourceStrings.getString(StringResources.maps_layer_blending_mode_multiply);
			break;
		}
		case BlendModes.MODE_SCREEN: {
			modeName = ResourceStrings.getString(StringResources.maps_layer_blending_mode_screen);
			break;
		}
		case BlendModes.MODE_OVERLAY: {
			modeName = ResourceStrings.getString(StringResources.maps_layer_blending_mode_overlay);
			break;
		}
		case BlendModes.MODE_LIGHTEN: {
			modeName = ResourceStrings.getString(StringResources.maps_layer_blending_mode_lighten);
			break;
		}
		case BlendModes.MODE_DARKEN: {
			modeName = ResourceStrings.getString(StringResources.maps_layer_blending_mode_darken);
			break;
		}
		}
		return modeName;
	}
	
	public static final int MODE_MULTIPLY = 1;
	public static final int MODE_SCREEN = 2;
	public static final int MODE_OVERLAY = 3;
	public static final int MODE_LIGHTEN = 4;
	public static final int MODE_DARKEN = 5;
}
