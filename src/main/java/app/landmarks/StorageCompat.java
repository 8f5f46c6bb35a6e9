package app.landmarks;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Storage and display calls of Android 2.2 (API 8) and later, for Compat.
 */
public class StorageCompat {

	/**
	 * Lets the media scanner know about a new file, so that it shows in the gallery and over USB.
	 */
	public static void notifyNewFile(final Context context, final String filePath) {
		MediaScannerConnection.scanFile(context, new String[] { filePath }, null, null);
	}

	public static int getCurrentScreenRotation(final Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getRotation();
	}

	/**
	 * The application's own folder on external storage, if it lies on the storage at basePath.
	 */
	public static FileEntry findSecondaryStorage(final Context context, final String basePath) {
		final File dir = context.getExternalFilesDir(null);
		if (dir != null && dir.getAbsolutePath().startsWith(basePath)) {
			return new FileEntry(dir.getAbsolutePath() + "/");
		}
		return null;
	}

	/**
	 * The application's cache folder on external storage, or null if there is none.
	 */
	public static FileEntry getExternalFileCache(final Context context) {
		final File dir = context.getExternalCacheDir();
		return dir != null ? new FileEntry(dir.getAbsolutePath() + "/") : null;
	}
}
