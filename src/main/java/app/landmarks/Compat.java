/*
 * Gathers version-dependent platform calls behind static methods. Each method checks the API level
 * with AndroidSdk.isAtLeast and forwards either to a helper class for newer releases or to
 * LegacyCompat for older ones. Many methods catch every Throwable, log it through AppLog and
 * return a fallback such as null, 0, false, true or "?", so callers must handle those values
 * rather than exceptions. The class keeps no fields; setLocale also sets the JVM default locale.
 * Some methods build on others: setRequestedScreenRotation uses getScreenSize,
 * getCurrentScreenRotation and setRequestedScreenOrientation, updateLocale uses getLocale,
 * isLocaleChanged and setLocale, and removeHtml uses fromHtml.
 */
package app.landmarks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Xfermode;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings({"SameParameterValue", "SameReturnValue"})
public class Compat
{
	// Releases below DONUT take the LegacyCompat path. Nothing is caught here, so a failure in
	// either helper reaches the caller.
	public static String formatAddress(final Address address)
	{
		if (AndroidSdk.isAtLeast(Build.VERSION_CODES.DONUT))
			return PlatformCompat.formatAddress(address);
		else
			return LegacyCompat.formatAddress(address);
	}

	// O and later use VibratorHelper's one-shot call, and older releases use LegacyCompat.
	// Exceptions are not caught.
	public static void vibrate(final Vibrator vibrator, final long durationMs)
	{
		if (AndroidSdk.isAtLeast(Build.VERSION_CODES.O))
			VibratorHelper.vibrateOneShot(vibrator, durationMs);
		else
			LegacyCompat.vibrate(vibrator, durationMs);
	}

	// Uses the same O split as vibrate and passes the pattern array on unchanged to whichever
	// helper runs.
	public static void vibratePattern(final Vibrator vibrator, final long[] pattern)
	{
		if (AndroidSdk.isAtLeast(Build.VERSION_CODES.O))
			VibratorHelper.vibratePattern(vibrator, pattern);
		else
			LegacyCompat.vibratePattern(vibrator, pattern);
	}

	// The split goes through isHoneycombOrLater, so its threshold matches the one that method
	// reports to other callers.
	public static Xfermode createXfermode(final int srcAlpha)
	{
		if (isHoneycombOrLater())
			return UiHelper.createXfermode(srcAlpha);
		else
			return LegacyCompat.createXfermode(srcAlpha);
	}

	public static boolean isHoneycombOrLater()
	{
		return AndroidSdk.isAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	// LOLLIPOP_MR1 and later get the provider from TouchHandlerFactory. Older releases, and a
	// factory call that throws, both fall through to the LegacyCompat encoder.
	public static ImageEncoder getBitmapEncoder()
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1))
				return TouchHandlerFactory.createProvider();
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getBitmapEncoder");
		}

		return LegacyCompat.getBitmapEncoder();
	}

	// The RegionDecoderCompat path is tried only when unlimited is true and the level is at least
	// GINGERBREAD_MR1. In every other case, and when that path throws, LegacyCompat builds the
	// decoder from the same stream, options and size. An IOException from the fallback propagates
	// to the caller.
	public static ImageRegionDecoder createRegionDecoder(final InputStream source, final BitmapFactory.Options options, final IntPoint imageSize, final boolean unlimited) throws IOException
	{
		try
		{
			if (unlimited && AndroidSdk.isAtLeast(Build.VERSION_CODES.GINGERBREAD_MR1))
				return RegionDecoderCompat.createRegionDecoder(source, options, imageSize);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getBitmapRegionDecoder");
		}

		return LegacyCompat.createRegionDecoder(source, options, imageSize);
	}

	// Returns true from JELLY_BEAN_MR2 on. It returns false below that level and also if the check
	// itself throws.
	public static boolean supportsWebpDecode()
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2))
				return true;
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "doSupportImageFormatDecodeWebp");
		}

		return false;
	}

	// Returns true from O on and false otherwise, the same threshold at which
	// getSupportedDecodeFormats adds the HEIF extensions.
	public static boolean supportsHeicDecode()
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.O))
				return true;
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "doSupportImageFormatDecodeHeic");
		}

		return false;
	}

	// Builds the list by level, and each call returns a new array. O and later get 8 extensions
	// (the base five plus .webp, .heif and .heic). JELLY_BEAN_MR2 up to O get 6 (the base five
	// plus .webp). Older releases, or a failure, get only the 5 base extensions.
	public static String[] getSupportedDecodeFormats()
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.O))
				return new String[]{".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp", ".heif", ".heic"};

			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2))
				return new String[]{".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp"};
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getSupportedImageFormatsDecode");
		}

		return new String[]{".jpg", ".jpeg", ".png", ".bmp", ".gif"};
	}

	// Returns null below GINGERBREAD and when the helper throws, so callers must handle a null
	// action.
	public static String getApplicationSettingsAction()
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.GINGERBREAD))
				return GeocoderCompat.getApplicationSettingsAction();
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getApplicationSettingsIntentActionOpt");
		}

		return null;
	}

	// Uses the same DONUT split as formatAddress, with no exception handling.
	public static String getPlatformName()
	{
		if (AndroidSdk.isAtLeast(Build.VERSION_CODES.DONUT))
			return PlatformCompat.getPlatformName();
		else
			return LegacyCompat.getPlatformName();
	}

	// Reads the default display's size in pixels from its DisplayMetrics. If any step throws, the
	// preset point (0, 0) is returned.
	public static IntPoint getScreenSize(final Activity activity)
	{
		final IntPoint point = new IntPoint(0, 0);

		try
		{
			final DisplayMetrics displayMetrics = new DisplayMetrics();
			final WindowManager windowManager = activity.getWindowManager();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			point.set(displayMetrics.widthPixels, displayMetrics.heightPixels);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getScreenSizeDpi");
		}

		return point;
	}

	public static IntPoint getScreenSizeDp(final Activity activity)
	{
		final IntPoint point = new IntPoint(0, 0);

		try
		{
			final DisplayMetrics displayMetrics = new DisplayMetrics();
			final WindowManager windowManager = activity.getWindowManager();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			point.set(displayMetrics.widthPixels, displayMetrics.heightPixels);
			// Divides by the float density and rounds to an int. Example: 1080x1920 px at density
			// 3.0 gives 360x640 dp. A failure before this point leaves (0, 0).
			point.x = Math.round(point.x / displayMetrics.density);
			point.y = Math.round(point.y / displayMetrics.density);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getScreenSizeDpi");
		}

		return point;
	}

	public static String getAppPackageName(final Context context)
	{
		return context.getPackageName();
	}

	// P and later read the code through PackageHelper, and older releases through LegacyCompat.
	// Any failure is passed to AppLog.describe and yields 0.
	public static int getAppVersionCode(final Context context)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.P))
				return PackageHelper.getVersionCode(context);
			else
				return LegacyCompat.getAppVersionCode(context);
		}
		catch (final Throwable x)
		{
			AppLog.describe(x);
			return 0;
		}
	}

	// Looks up this app's own PackageInfo with flags 0. StringUtils.defaultIfEmpty turns a missing
	// versionName into "?", and any thrown error, such as a failed lookup, also gives "?".
	public static String getAppVersionName(final Context context)
	{
		try
		{
			final PackageManager manager = context.getPackageManager();
			final PackageInfo info = manager.getPackageInfo(getAppPackageName(context), 0);
			return (String) StringUtils.defaultIfEmpty(info.versionName, "?");
		}
		catch (final Throwable x)
		{
			AppLog.describe(x);
			return "?";
		}
	}

	// N and later go through ResourceHelper2.getUriForFile, and older releases through
	// LegacyCompat. Any failure is logged and returns null.
	public static Uri getFileUri(final Context context, final File file)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.N))
				return ResourceHelper2.getUriForFile(context, file);
			else
				return LegacyCompat.getFileUri(file);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "doCreateFileUriOpt");
			return null;
		}
	}

	// A lookup that throws is treated like an absent service and returns null. The caller casts
	// the Object result.
	public static Object getSystemServiceSafe(final Context context, final String name)
	{
		try
		{
			return context.getSystemService(name);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getSystemServiceOpt");
			return null;
		}
	}

	public static boolean isEclairOrLater()
	{
		return AndroidSdk.isAtLeast(Build.VERSION_CODES.ECLAIR);
	}

	// Either branch may throw; the error is logged and null is returned, so callers must check for
	// null.
	public static Geocoder getBuiltinGeocoder(final Context context)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.GINGERBREAD))
				return GeocoderCompat.getBuiltinGeocoder(context);
			else
				return LegacyCompat.getBuiltinGeocoder(context);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getBuiltinGeocoderOpt");
			return null;
		}
	}

	// Defaults to true below GINGERBREAD and when the helper throws, so only a successful helper
	// call can report false.
	public static boolean isBuiltinGeocoderPresent()
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.GINGERBREAD))
				return GeocoderCompat.isBuiltinGeocoderPresent();
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "isBuiltinGeocoderPresent");
		}

		return true;
	}

	// Below DONUT the intent is left as it is, and errors are logged and swallowed.
	public static void setIntentPackage(final Intent intent, final String packageName)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.DONUT))
				PlatformCompat.setIntentPackage(intent, packageName);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setIntentPackage");
		}
	}

	// Takes effect only from ICE_CREAM_SANDWICH on; on older releases the call does nothing.
	public static void setWebViewTextZoom(final WebSettings webSettings, final int ratio)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH))
				WebSettingsHelper.setTextZoom(webSettings, ratio);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setWebViewTextZoom");
		}
	}

	// Has no version check: LegacyCompat is called on every level, and any error is only logged.
	public static void setWebViewRenderPriority(final WebSettings webSettings, final WebSettings.RenderPriority priority)
	{
		try
		{
			LegacyCompat.setWebViewRenderPriority(webSettings, priority);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setWebViewRenderPriority");
		}
	}

	// Goes through CompatHelper from ECLAIR on and does nothing below it.
	public static void setWebViewGeolocationEnabled(final WebSettings webSettings, final boolean set)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.ECLAIR))
				CompatHelper.setWebViewGeolocationEnabled(webSettings, set);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setWebViewGeolocationEnabled");
		}
	}

	// Goes through FeatureCompat from ECLAIR_MR1 on and does nothing below it.
	public static void setWebViewAppCacheEnabled(final WebSettings webSettings, final boolean set)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.ECLAIR_MR1))
				FeatureCompat.setWebViewAppCacheEnabled(webSettings, set);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setWebViewsAppCacheEnabled");
		}
	}

	// Does nothing below FROYO; filePath goes to StorageCompat unchanged.
	public static void notifyNewFile(final Context context, final String filePath)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.FROYO))
				StorageCompat.notifyNewFile(context, filePath);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "doNotifyNewFile");
		}
	}

	// JELLY_BEAN and later use ScrollbarHelper and return at once, so the CompatHelper call runs
	// only from ECLAIR up to JELLY_BEAN. Below ECLAIR nothing happens.
	public static void setVerticalScrollbarAlwaysVisible(final View view)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.JELLY_BEAN))
			{
				ScrollbarHelper.disableScrollbarFade(view);
				return;
			}

			if (isEclairOrLater())
				CompatHelper.setVerticalScrollbarAlwaysVisible(view);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setVerticalScrollbarAlwaysVisible");
		}
	}

	// HONEYCOMB and later pass both label and text to UiHelper. The legacy path takes only the
	// text, so the label is dropped there. Returns false on failure.
	public static boolean copyText(final Context context, final CharSequence label, final CharSequence text)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.HONEYCOMB))
				return UiHelper.copyToClipboard(context, label, text);
			else
				return LegacyCompat.copyText(context, text);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "doCopyText");
			return false;
		}
	}

	// Uses the same HONEYCOMB split as copyText and returns null when reading fails.
	public static String getCopiedText(final Context context)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.HONEYCOMB))
				return UiHelper.getClipboardText(context);
			else
				return LegacyCompat.getCopiedText(context);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "doGetCopiedTextOpt");
			return null;
		}
	}

	// Uses TextAppearanceHelper from M on and LegacyCompat before it. Errors are logged and the
	// view is left as it was.
	public static void setTextAppearance(final TextView view, final int id)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.M))
				TextAppearanceHelper.setTextAppearance(view, id);
			else
				LegacyCompat.setTextAppearance(view, id);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setTextAppearance");
		}
	}

	// Returns false below DONUT and on any error.
	public static boolean isDeviceTablet(final Context context)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.DONUT))
				return PlatformCompat.isDeviceTablet(context);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "isDeviceTablet");
		}

		return false;
	}

	// Always goes through LegacyCompat, whatever the level, and returns 0 on failure.
	public static int getLegacyOrientation()
	{
		try
		{
			return LegacyCompat.getLegacyOrientation();
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getLegacyOrientationSensor");
			return 0;
		}
	}

	// Picks ExtensionFileFilter from JELLY_BEAN_MR2 on and LegacyFileFilter before it. Both
	// receive the same extension string.
	public static FileNameFilter createFileFilter(final String extension)
	{
		if (AndroidSdk.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2))
			return new ExtensionFileFilter(extension);
		else
			return new LegacyFileFilter(extension);
	}

	// Returns false, meaning left-to-right, below JELLY_BEAN_MR1 and on any error.
	public static boolean isRtl(final Context context)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1))
				return LayoutDirectionHelper.isRtlLayout(context);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "isRTL");
		}

		return false;
	}

	// Asks the newest applicable helper first: LOLLIPOP, then GINGERBREAD, then ECLAIR_MR1. Below
	// ECLAIR_MR1 it returns true without checking, while a thrown error returns false. Example: on
	// GINGERBREAD_MR1 the GeocoderCompat branch gives the answer.
	public static boolean hasCamera(final Context context)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.LOLLIPOP))
				return CameraHelper.hasCamera(context);

			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.GINGERBREAD))
				return GeocoderCompat.hasCamera(context);

			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.ECLAIR_MR1))
				return FeatureCompat.hasCamera(context);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "deviceHasCamera");
			return false;
		}

		return true;
	}

	// Only KITKAT and later can return true. A failure is logged as a silent concern rather than
	// an exception and gives false.
	public static boolean isFullScreenHideNavigationSupported(final Activity activity)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.KITKAT))
				return DisplayStorageHelper.hasNavigationBar(activity);
		}
		catch (final Throwable x)
		{
			AppLog.logSilentConcern(Compat.class, "isFullScreenSettingHideNavigationSupported", AppLog.describe(x));
		}

		return false;
	}

	// Has three tiers: PackageHelper from P on, DisplayStorageHelper from KITKAT up to P, and
	// LegacyCompat below KITKAT. LegacyCompat receives only hideStatusBar, so hideNavigation has
	// no effect there.
	public static void setFullScreenSettings(final Activity activity, final boolean hideStatusBar, final boolean hideNavigation)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.P))
				PackageHelper.setFullscreenMode(activity, hideStatusBar, hideNavigation);
			else if (AndroidSdk.isAtLeast(Build.VERSION_CODES.KITKAT))
				DisplayStorageHelper.setImmersiveMode(activity, hideStatusBar, hideNavigation);
			else
				LegacyCompat.setFullScreenSettings(activity, hideStatusBar);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setFullScreenSettings");
		}
	}

	// A null activity is ignored. O_MR1 and later use LockScreenHelper, ECLAIR up to O_MR1 use
	// CompatHelper, and older releases do nothing.
	public static void setDisplayOverKeyguard(final Activity activity, final boolean showOverKeyguard)
	{
		try
		{
			if (activity == null)
				return;

			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.O_MR1))
				LockScreenHelper.setShowWhenLocked(activity, showOverKeyguard);
			else if (isEclairOrLater())
				CompatHelper.setDisplayOverKeyguard(activity, showOverKeyguard);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setDisplayOverKeyguard");
		}
	}

	// Unlike the activity variant, this has no O_MR1 branch: CompatHelper handles every level from
	// ECLAIR on. A null window is ignored.
	public static void setWindowDisplayOverKeyguard(final Window window, final boolean showOverKeyguard)
	{
		try
		{
			if (window == null)
				return;

			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.ECLAIR))
				CompatHelper.setWindowDisplayOverKeyguard(window, showOverKeyguard);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setDisplayOverKeyguard");
		}
	}

	// Returns 0 on failure, which setRequestedScreenRotation handles in its final else branch.
	public static int getCurrentScreenRotation(final Activity activity)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.FROYO))
				return StorageCompat.getCurrentScreenRotation(activity);
			else
				return LegacyCompat.getCurrentScreenRotation(activity);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getCurrentScreenRotation");
			return 0;
		}
	}

	public static void setRequestedScreenRotation(final Activity activity)
	{
		try
		{
			final IntPoint size = getScreenSize(activity);
			// Portrait means strictly taller than wide, so a square screen, or the (0, 0) size
			// from a failed lookup, counts as landscape.
			final boolean hasPortraitOrientation = size.y > size.x;
			final int rotation = getCurrentScreenRotation(activity);

			// The rotation value chooses isInversed: 1 inverts portrait only, 2 inverts both, 3
			// inverts landscape only, and any other value inverts neither. Example: a 1920x1080
			// screen at rotation 3 requests LANDSCAPE with isInversed true.
			if (rotation == 1)
			{
				if (hasPortraitOrientation)
					setRequestedScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
				else
					setRequestedScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
			}
			else if (rotation == 2)
			{
				if (hasPortraitOrientation)
					setRequestedScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
				else
					setRequestedScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
			}
			else if (rotation == 3)
			{
				if (hasPortraitOrientation)
					setRequestedScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
				else
					setRequestedScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
			}
			else
			{
				if (hasPortraitOrientation)
					setRequestedScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
				else
					setRequestedScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
			}
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setRequestedScreenRotation");
		}
	}

	// Requests SCREEN_ORIENTATION_UNSPECIFIED, which releases an orientation locked by
	// setRequestedScreenRotation.
	public static void unlockScreenRotation(final Activity activity)
	{
		try
		{
			setRequestedScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, false);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "unlockScreenRotation");
		}
	}

	// GINGERBREAD and later pass isInversed on to GeocoderCompat. The LegacyCompat path takes only
	// the orientation, so inversion is ignored below GINGERBREAD.
	public static void setRequestedScreenOrientation(final Activity activity, final int orientation, final boolean isInversed)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.GINGERBREAD))
				GeocoderCompat.setRequestedScreenOrientation(activity, orientation, isInversed);
			else
				LegacyCompat.setRequestedScreenOrientation(activity, orientation);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "setRequestedScreenOrientation");
		}
	}

	// Returns 0 below ECLAIR and on failure. Failures are logged only as silent concerns.
	public static int getExifRotation(final String imagePath)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.ECLAIR))
				return CompatHelper.getExifRotation(imagePath);
		}
		catch (final Throwable x)
		{
			AppLog.logSilentConcern(Compat.class, "getExifImageRotation", AppLog.describe(x));
		}

		return 0;
	}

	// Returns null below GINGERBREAD and on error. Each call creates a new helper with its own
	// matrix buffer.
	public static RotationSensorHelper getRotationSensorHelper()
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.GINGERBREAD))
				return new RotationSensorHelper();
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getRotationSensorHelper");
		}

		return null;
	}

	// Defaults to true below GINGERBREAD and when the helper throws.
	public static boolean isExternalStorageRemovable()
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.GINGERBREAD))
				return GeocoderCompat.isExternalStorageRemovable();
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "isExternalStorageRemovable");
		}

		return true;
	}

	// Tries the level helper first: DisplayStorageHelper from KITKAT on, StorageCompat from FROYO
	// on. If it gives null, the method falls back to the app's files folder under basePath.
	// basePath is concatenated directly, so it needs a trailing separator. Example: "/mnt/sdcard/"
	// with package x.y gives "/mnt/sdcard/Android/data/x.y/files/".
	public static FileEntry getSecondaryExternalStorage(final Context context, final String basePath)
	{
		try
		{
			FileEntry path;

			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.KITKAT))
			{
				path = DisplayStorageHelper.findSecondaryStorage(context, basePath);
				if (path != null)
					return path;
			}
			else if (AndroidSdk.isAtLeast(Build.VERSION_CODES.FROYO))
			{
				path = StorageCompat.findSecondaryStorage(context, basePath);
				if (path != null)
					return path;
			}

			path = new FileEntry(basePath + "Android/data/" + getAppPackageName(context) + "/files/");
			if (!path.exists())
			{
				// create the missing folder
				try
				{
					// A failure here is logged but not rethrown; the exists and isDirectory check
					// below decides whether null is returned.
					path.makeDirectories();
				}
				catch (final Throwable x)
				{
					AppLog.logSilentConcern(Compat.class, "getSecondaryExternalStorageOpt", "failed to create missing folder '" + path + "': " + AppLog.describe(x));
				}
			}

			if (path.exists() && path.isDirectory())
				return path;
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getSecondaryExternalStorageOpt");
		}

		return null;
	}

	// Returns a raw ArrayList from KITKAT on. It returns null below KITKAT and on error.
	public static ArrayList getExternalStorages(final Context context)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.KITKAT))
				return DisplayStorageHelper.listSecondaryStorages(context);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getExternalStoragesOpt");
		}

		return null;
	}

	// Returns null below FROYO and on error.
	public static FileEntry getExternalFileCache(final Context context)
	{
		try
		{
			if (AndroidSdk.isAtLeast(Build.VERSION_CODES.FROYO))
				return StorageCompat.getExternalFileCache(context);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "getExternalFileCacheOpt");
		}

		return null;
	}

	// Renders the HTML to text and replaces U+00A0 and U+202F with plain spaces. It then cleans
	// the whole string, cleans each line, drops lines whose cleaned value is null, and cleans the
	// joined result again. Any failure returns the input unchanged.
	public static String removeHtml(final String text)
	{
		try
		{
			String filtered = fromHtml(text).toString();
			filtered = StringUtils.replaceChars(filtered, '\u00a0', ' ');
			filtered = StringUtils.cleanString(StringUtils.replaceChars(filtered, '\u202f', ' '));
			// cleanString can return null, and this early return keeps split from being called on
			// it.
			if (filtered == null)
				return null;

			final String[] lines = filtered.split("\n");
			filtered = "";
			for (final String line : lines)
			{
				final String cleaned = StringUtils.cleanString(line);
				if (cleaned != null)
					filtered += cleaned + "\n";
			}

			return StringUtils.cleanString(filtered);
		}
		catch (final Throwable x)
		{
			AppLog.logException(Compat.class, x, "removeHtml");
			return text;
		}
	}
	
	// Uses ResourceHelper2 from N on and LegacyCompat before it. Nothing is caught here; within
	// removeHtml, that method's handler covers failures.
	public static Spanned fromHtml(final String source)
	{
		if (AndroidSdk.isAtLeast(Build.VERSION_CODES.N))
			return ResourceHelper2.stringFromHtml(source);
		else
			return LegacyCompat.fromHtml(source);
	}
	
	public static Locale getLocale(final Configuration configuration)
	{
		if (AndroidSdk.isAtLeast(Build.VERSION_CODES.N))
			return ResourceHelper2.getResourcePrimaryLocale(configuration);
		else
			return LegacyCompat.getLocale(configuration);
	}
	
	// The threshold is N_MR1, unlike N in getLocale, so on N itself reading goes through
	// ResourceHelper2 while writing goes through LegacyCompat.
	public static void setLocale(final Context context, final Configuration configuration, final Locale locale)
	{
		if (AndroidSdk.isAtLeast(Build.VERSION_CODES.N_MR1))
			LocaleCompat.setLocale(context, configuration, locale);
		else
			LegacyCompat.setLocale(context, configuration, locale);

		// Runs after either platform path. locale must not be null here, because Locale.setDefault
		// throws NullPointerException for null.
		Locale.setDefault(locale);
	}
	
	// Compares only the language codes, ignoring case, so changes to country or variant alone are
	// ignored. Example: en_US to en_GB returns false, and en to de returns true.
	// locale.getLanguage is called only after isLocaleChanged has rejected a null locale.
	public static boolean updateLocale(final Context context, final Configuration configuration, final Locale locale)
	{
		final Locale current = getLocale(configuration);
		if (isLocaleChanged(current, locale))
		{
			AppLog.logValue(Compat.class, "updating language locale to '" + locale.getLanguage() + "'...");
			setLocale(context, configuration, locale);
			return true;
		}
		
		return false;
	}
	
	// Null rules: both null gives false, a null target or target language gives false, and a null
	// current value with a valid target gives true.
	private static boolean isLocaleChanged(final Locale current, final Locale locale)
	{
		if (current == null && locale == null)
			return false;

		if (locale == null || locale.getLanguage() == null)
			return false; // this is invalid value 

		if (current == null || current.getLanguage() == null)
			return true;

		return !StringUtils.equalsIgnoreCaseNullSafe(current.getLanguage(), locale.getLanguage());
	}
	
	// This and setDrawingCacheEnabled pass straight through to View with no version check or
	// catch.
	public static boolean isDrawingCacheEnabled(final View view)
	{
		return view.isDrawingCacheEnabled();
	}
	
	public static void setDrawingCacheEnabled(final View view, final boolean enable)
	{
		view.setDrawingCacheEnabled(enable);
	}
}
