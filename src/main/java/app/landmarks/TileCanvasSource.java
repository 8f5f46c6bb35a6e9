/*
 * Lends bitmaps for requested rectangles of one image, taken back via returnBitmap, and reports
 * that image's size and opacity.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface TileCanvasSource extends Cancellable
{
	Bitmap borrowBitmap(Rect aReqSize);
	void returnBitmap(Bitmap aBitmap);
	IntPoint getTileSize();
	boolean isOpaque();
}
