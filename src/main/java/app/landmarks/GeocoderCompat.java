/*
 * Static wrappers over platform calls for the settings action, the geocoder, the camera, screen
 * orientation and external storage. All but the orientation helper return the platform's answer
 * directly.
 */
package app.landmarks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.Environment;
import android.provider.Settings;

/**
 * Compat's paths from GINGERBREAD on.
 */
class GeocoderCompat
{
	static String getApplicationSettingsAction()
	{
		return Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
	}

	static Geocoder getBuiltinGeocoder(final Context context)
	{
		// Returns null when the device has no geocoder backend, so callers must check the result.
		return Geocoder.isPresent() ? new Geocoder(context) : null;
	}

	static boolean isBuiltinGeocoderPresent()
	{
		return Geocoder.isPresent();
	}

	@SuppressWarnings("deprecation")
	static boolean hasCamera(final Context context)
	{
		final PackageManager manager = context.getPackageManager();
		// A device with only a front camera counts as having a camera.
		return manager.hasSystemFeature(PackageManager.FEATURE_CAMERA) || manager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}

	/**
	 * Portrait and landscape become their reverse forms when isInversed is set.
	 */
	static void setRequestedScreenOrientation(final Activity activity, final int orientation, final boolean isInversed)
	{
		int requested = orientation;
		// Other orientations, such as sensor, pass through unchanged even when isInversed is set.
		if (isInversed && orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		else if (isInversed && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		activity.setRequestedOrientation(requested);
	}

	static boolean isExternalStorageRemovable()
	{
		return Environment.isExternalStorageRemovable();
	}
}
