package app.landmarks;

import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

public class FileSizeFormatter {

	private static Context context = null;

	/**
	 * Must be called before any formatting, since Formatter.formatFileSize receives this context.
	 */
	public static void setContext( Context value ) {
		context = value;
	}

	/**
	 * Formats a size given in megabytes through
	 * {@link Formatter#formatFileSize(Context, long)}. From API level 26 on, decimal
	 * units are used, before that binary units.
	 *
	 * @param megabytes
	 *            the number of megabytes to be formatted.
	 * @return the formatted size.
	 */
	public static String formatMegabytes( long megabytes ) {
		// For example, 5 megabytes becomes 5,000,000 bytes on API 26 and later, and 5,242,880
		// bytes before that.
		return AndroidSdk.isAtLeast( Build.VERSION_CODES.O )
				? formatFileSize( 1000000L * megabytes )
				: formatFileSize( 1048576L * megabytes );
	}

	/**
	 * Formats a size given in gigabytes through
	 * {@link Formatter#formatFileSize(Context, long)}. From API level 26 on, decimal
	 * units are used, before that binary units.
	 *
	 * @param gigabytes
	 *            the number of gigabytes to be formatted.
	 * @return the formatted size.
	 */
	public static String formatGigabytes( long gigabytes ) {
		// For example, 2 gigabytes becomes 2,000,000,000 bytes on API 26 and later, and
		// 2,147,483,648 bytes before that.
		return AndroidSdk.isAtLeast( Build.VERSION_CODES.O )
				? formatFileSize( 1000000000L * gigabytes )
				: formatFileSize( 1073741824L * gigabytes );
	}

	/**
	 * Formats a size in bytes through {@link Formatter#formatFileSize(Context, long)}.
	 *
	 * @param sizeBytes
	 *            the number of bytes to be formatted.
	 * @return the formatted size, or "-" for negative sizes.
	 */
	public static String formatFileSize( long sizeBytes ) {
		return sizeBytes < 0 ? "-" : Formatter.formatFileSize( context, sizeBytes );
	}
}
