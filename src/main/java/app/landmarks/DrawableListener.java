/*
 * Receives a loaded drawable, which BitmapLoader passes as null when there was no bitmap.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public interface DrawableListener {
	
	void onDrawable(Drawable drawable);
}
