/*
 * Implements ImageRegionDecoder by decoding the whole stream into one bitmap up front and copying
 * each requested rectangle out of it; cancel recycles that full bitmap.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class FullImageRegion implements ImageRegionDecoder
{
	private final Bitmap bitmap;

	public FullImageRegion(final InputStream stream, final BitmapFactory.Options options, final IntPoint imageSize) throws IOException
	{
		AppLog.debugConstructor(this);

		bitmap = BitmapFactory.decodeStream(stream, null, options);
		// The stream is closed right after decoding, so this constructor takes ownership of it.
		stream.close();
	}

	@Override
	public void cancel()
	{
		try
		{
			bitmap.recycle();
		}
		catch (final Throwable x)
		{
			AppLog.logException(this, x, "destroy_AT");
		}
	}

	@Override
	public Bitmap decodeRegion(final Rect region)
	{
		final Bitmap bitmap = Bitmap.createBitmap(region.width(), region.height(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		// Negative offsets move the source so that region.left and region.top land at (0, 0). Any
		// part of the region outside the source stays transparent.
		canvas.drawBitmap(this.bitmap, -region.left, -region.top, null);
		return bitmap;
	}
}
