/*
 * Hands region decoding to a StreamRegionDecoder built from the caller's stream, decode options
 * and image size, with no checks of its own.
 */
package app.landmarks;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Compat's region decoder from GINGERBREAD_MR1 on.
 */
class RegionDecoderCompat
{
	static ImageRegionDecoder createRegionDecoder(final InputStream source, final BitmapFactory.Options options, final IntPoint imageSize) throws IOException
	{
		return new StreamRegionDecoder(source, options, imageSize);
	}
}
