package app.landmarks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

/**
 * Compat's paths from ECLAIR_MR1 on.
 */
class FeatureCompat
{
	/**
	 * The application cache left the platform in TIRAMISU; there the lookup throws and Compat logs
	 * it.
	 */
	static void setWebViewAppCacheEnabled(final WebSettings webSettings, final boolean set) throws Exception
	{
		webSettings.getClass().getMethod("setAppCacheEnabled", boolean.class).invoke(webSettings, set);
	}

	static boolean hasCamera(final Context context)
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
