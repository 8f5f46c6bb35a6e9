/*
 * Static helpers over Android calls for address text, the build name, intent targeting and tablet
 * detection.
 */
package app.landmarks;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.os.Build;

/**
 * Compat's paths from DONUT on.
 */
class PlatformCompat
{
	static String formatAddress(final Address address)
	{
		return LegacyCompat.formatAddress(address);
	}

	static String getPlatformName()
	{
		return Build.DISPLAY;
	}

	static void setIntentPackage(final Intent intent, final String packageName)
	{
		intent.setPackage(packageName);
	}

	static boolean isDeviceTablet(final Context context)
	{
		// Masking keeps only the size bits; since the size constants rise from small to xlarge,
		// both large and xlarge screens count as tablets.
		final int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
