/*
 * ImageRegionDecoder backed by a BitmapRegionDecoder opened on the given stream. Each decodeRegion
 * call decodes only the requested rectangle with the stored options, and cancel recycles the
 * decoder and closes the stream.
 */
package app.landmarks;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class StreamRegionDecoder implements ImageRegionDecoder
{
	private final InputStream stream;
	private final BitmapFactory.Options options;
	private final IntPoint size;
	private final BitmapRegionDecoder regionDecoder;

	public StreamRegionDecoder(final InputStream source, final BitmapFactory.Options options, final IntPoint size) throws IOException
	{
		AppLog.debugConstructor(this);

		this.stream = source;
		this.options = options;
		this.size = size;
		// An IOException from newInstance makes the constructor fail, so no object exists for the
		// caller to cancel.
		this.regionDecoder = BitmapRegionDecoder.newInstance(this.stream, true);
	}

	@Override
	public void cancel()
	{
		try
		{
			regionDecoder.recycle();
			// The decoder is recycled before the stream it reads from is closed. After cancel,
			// this object can no longer decode.
			stream.close();
		}
		catch (final Throwable x)
		{
			AppLog.logException(this, x, "destroy_AT");
		}
	}

	@Override
	public Bitmap decodeRegion(final Rect region)
	{
		// Every region, the full image included, goes through the region decoder, which has
		// already consumed the stream.
		return regionDecoder.decodeRegion(region, options);
	}
}
