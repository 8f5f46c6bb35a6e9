/*
 * Contract for bitmap encoders: a display name, a lookup from a format name to a CompressFormat,
 * and compression of a bitmap to a stream.
 */
package app.landmarks;

import android.graphics.Bitmap;

import java.io.OutputStream;

public interface ImageEncoder
{
	String getName();

	Bitmap.CompressFormat formatForName(String formatName);
	
	void compress(Bitmap bitmap, OutputStream stream, Bitmap.CompressFormat imageFormat, int imageQuality, boolean transparent);
}
