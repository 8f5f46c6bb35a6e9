/*
 * Groups static helpers that each perform one platform task with the older APIs: address text,
 * vibration, clipboard, locale, screen orientation, window flags, file URIs, geocoding and image
 * decoding. Each method is a thin call into the platform or into a local class, and the methods
 * share no state.
 */
package app.landmarks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Compat's paths for the oldest platform levels, written with the APIs those levels offer.
 */
@SuppressWarnings("deprecation")
class LegacyCompat
{
	static String formatAddress(final Address address)
	{
		final StringBuilder text = new StringBuilder();
		// Loops over indexes 0 to getMaxAddressLineIndex inclusive, joining the lines with commas,
		// so lines "A" and "B" give "A, B". An address with no lines reports -1, so the loop never
		// runs and the result is an empty string.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
		{
			if (i > 0)
				text.append(", ");
			text.append(address.getAddressLine(i));
		}
		return text.toString();
	}

	static void vibrate(final Vibrator vibrator, final long durationMs)
	{
		vibrator.vibrate(durationMs);
	}

	static void vibratePattern(final Vibrator vibrator, final long[] pattern)
	{
		// A repeat index of -1 plays the pattern once instead of looping it.
		vibrator.vibrate(pattern, -1);
	}

	static Xfermode createXfermode(final int srcAlpha)
	{
		return new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
	}

	static ImageEncoder getBitmapEncoder()
	{
		return new JpegPngEncoder();
	}

	static ImageRegionDecoder createRegionDecoder(final InputStream source, final BitmapFactory.Options options, final IntPoint imageSize) throws IOException
	{
		return new FullImageRegion(source, options, imageSize);
	}

	static String getPlatformName()
	{
		return "Android";
	}

	static int getAppVersionCode(final Context context) throws PackageManager.NameNotFoundException
	{
		// Looks up the app's own package with no extra flags and returns its integer versionCode.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	static Uri getFileUri(final File file)
	{
		return Uri.fromFile(file);
	}

	static Geocoder getBuiltinGeocoder(final Context context)
	{
		return new Geocoder(context);
	}

	static void setWebViewRenderPriority(final WebSettings webSettings, final WebSettings.RenderPriority priority)
	{
		webSettings.setRenderPriority(priority);
	}

	static boolean copyText(final Context context, final CharSequence text)
	{
		final android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the older android.text.ClipboardManager, which holds plain text; the method reports
		// true once the text is set.
		clipboard.setText(text);
		return true;
	}

	static String getCopiedText(final Context context)
	{
		final android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns null rather than an empty string when the clipboard holds no text.
		return clipboard.hasText() ? clipboard.getText().toString() : null;
	}

	static void setTextAppearance(final TextView view, final int id)
	{
		view.setTextAppearance(view.getContext(), id);
	}

	static int getLegacyOrientation()
	{
		return android.hardware.Sensor.TYPE_ORIENTATION;
	}

	static void setFullScreenSettings(final Activity activity, final boolean hideStatusBar)
	{
		if (hideStatusBar)
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	static int getCurrentScreenRotation(final Activity activity)
	{
		// Display.getOrientation gives the current rotation of the default display.
		return activity.getWindowManager().getDefaultDisplay().getOrientation();
	}

	static void setRequestedScreenOrientation(final Activity activity, final int orientation)
	{
		activity.setRequestedOrientation(orientation);
	}

	static Spanned fromHtml(final String source)
	{
		return Html.fromHtml(source);
	}

	static Locale getLocale(final Configuration configuration)
	{
		return configuration.locale;
	}

	static void setLocale(final Context context, final Configuration configuration, final Locale locale)
	{
		// The configuration is changed in place and then applied to the resources with their
		// current display metrics, so resources loaded afterwards follow the new locale.
		configuration.locale = locale;
		context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
	}
}
