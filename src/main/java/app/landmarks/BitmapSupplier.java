/*
 * Supplies a bitmap on request; BitmapLoader treats null as no drawable.
 */
package app.landmarks;

import android.graphics.Bitmap;

public interface BitmapSupplier {
	
	Bitmap getBitmap();
}
