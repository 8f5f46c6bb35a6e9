package app.landmarks;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Compat's paths from FROYO on.
 */
class StorageCompat
{
	static void notifyNewFile(final Context context, final String filePath)
	{
		MediaScannerConnection.scanFile(context, new String[] { filePath }, null, null);
	}

	static int getCurrentScreenRotation(final Activity activity)
	{
		return activity.getWindowManager().getDefaultDisplay().getRotation();
	}

	/**
	 * The app's files folder on the storage below basePath, or null when the device lists none.
	 */
	static FileEntry findSecondaryStorage(final Context context, final String basePath)
	{
		final File dir = context.getExternalFilesDir(null);
		if (dir != null && dir.getAbsolutePath().startsWith(new File(basePath).getAbsolutePath()))
			return new FileEntry(dir.getAbsolutePath() + "/");
		return null;
	}

	static FileEntry getExternalFileCache(final Context context)
	{
		final File dir = context.getExternalCacheDir();
		return dir != null ? new FileEntry(dir.getAbsolutePath() + "/") : null;
	}
}
