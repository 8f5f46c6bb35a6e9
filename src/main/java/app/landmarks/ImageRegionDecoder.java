/*
 * A cancellable source that returns a bitmap for a requested rectangle of an image.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface ImageRegionDecoder extends Cancellable
{
	Bitmap decodeRegion(Rect region);
}
