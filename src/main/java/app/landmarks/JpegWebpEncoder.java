/*
 * ImageEncoder that also handles WEBP. JPEG, JPG, PNG and WEBP map ignoring case, and any other
 * name gives null. When compress gets no format, it uses WEBP for transparent images and JPEG
 * otherwise.
 */
package app.landmarks;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.OutputStream;

public class JpegWebpEncoder implements ImageEncoder
{
	private static final Bitmap.CompressFormat[] formats = new Bitmap.CompressFormat[]
	{
		Bitmap.CompressFormat.JPEG,
		Bitmap.CompressFormat.PNG,
		Bitmap.CompressFormat.WEBP
	};
	
	public JpegWebpEncoder()
	{
		AppLog.debugConstructor(this);
	}

	@Override
	public String getName()
	{
		return "JPEG+WEBP";
	}

	@Override
	public Bitmap.CompressFormat formatForName(final String formatName)
	{
		if (StringUtils.equalsIgnoreCaseNullSafe(formatName, "JPEG") ||
				StringUtils.equalsIgnoreCaseNullSafe(formatName, "JPG"))
			return Bitmap.CompressFormat.JPEG;

		if (StringUtils.equalsIgnoreCaseNullSafe(formatName, "PNG"))
			return Bitmap.CompressFormat.PNG;

		if (StringUtils.equalsIgnoreCaseNullSafe(formatName, "WEBP"))
			return Bitmap.CompressFormat.WEBP;

		return null;
	}

	/**
	 * Unlike JpegPngEncoder, the transparent default is WEBP instead of PNG, while a non-null
	 * format is used as given. Example: (null, false) gives JPEG.
	 */
	private Bitmap.CompressFormat resolveFormat(final Bitmap.CompressFormat format, final boolean transparent)
	{
		if (format != null)
			return format;
		else if (transparent)
			return Bitmap.CompressFormat.WEBP;
		else
			return Bitmap.CompressFormat.JPEG;
	}

	/**
	 * TargetApi only tells lint that JELLY_BEAN_MR2 APIs are intended here; it adds no check at
	 * run time.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void compress(final Bitmap bitmap, final OutputStream stream, final Bitmap.CompressFormat format, final int quality, final boolean transparent)
	{
		bitmap.compress(resolveFormat(format, transparent), quality, stream);
	}
}
