/*
 * ImageEncoder limited to JPEG and PNG. formatForName matches names ignoring case, accepts JPG as
 * an alias and returns null for any other name. When compress gets no format, it uses PNG for
 * transparent images and JPEG otherwise.
 */
package app.landmarks;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class JpegPngEncoder implements ImageEncoder
{
	private static final Bitmap.CompressFormat[] formats = new Bitmap.CompressFormat[]
	{
		Bitmap.CompressFormat.JPEG,
		Bitmap.CompressFormat.PNG
	};
	
	public JpegPngEncoder()
	{
		AppLog.debugConstructor(this);
	}
	
	@Override
	public String getName()
	{
		return "JPEG+PNG";
	}

	@Override
	public Bitmap.CompressFormat formatForName(final String formatName)
	{
		if (StringUtils.equalsIgnoreCaseNullSafe(formatName, "JPEG") ||
				StringUtils.equalsIgnoreCaseNullSafe(formatName, "JPG"))
			return Bitmap.CompressFormat.JPEG;

		if (StringUtils.equalsIgnoreCaseNullSafe(formatName, "PNG"))
			return Bitmap.CompressFormat.PNG;

		return null;
	}

	/**
	 * An explicit format always wins over the transparent flag. Example: (null, true) gives PNG
	 * and (PNG, false) gives PNG.
	 */
	private Bitmap.CompressFormat resolveFormat(final Bitmap.CompressFormat format, final boolean transparent)
	{
		if (format != null)
			return format;
		else if (transparent)
			return Bitmap.CompressFormat.PNG;
		else
			return Bitmap.CompressFormat.JPEG;
	}

	@Override
	public void compress(final Bitmap bitmap, final OutputStream stream, final Bitmap.CompressFormat format, final int quality, final boolean transparent)
	{
		bitmap.compress(resolveFormat(format, transparent), quality, stream);
	}
}
