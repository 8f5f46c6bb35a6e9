package app.landmarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

/**
 *  Object holding the retrieved paths for the application
 * 
 */
public class StoragePaths {

	// Main folders
	private final StorageScanner cacheManager = new StorageScanner();
	/**
	 * Null or false until configure runs; the path getters depend on it.
	 */
	private Context context = null;
	private String appFolderName = null;
	private String storageRoot = null;
	private String appFolder = null;
	private String datastorePath = null;
	private String filesPath = null;
	private String cachePath = null;
	private boolean externalReady = false;
	private boolean externalWritable = false;
	private boolean relocated = false;

	/**
	 * Default constructor
	 */
	public StoragePaths() {
	}

	/**
	 * Configure the path manager
	 */
	public void configure(Context context, ValueStore bundle, String appFolderName) {

		// Capture params
		this.context = context;
		// Order matters: storage is scanned, the app folder and datastore are resolved, and only
		// then is external storage checked, since that check uses both paths.
		this.appFolderName = appFolderName;

		// Check internal/external storage availability
		cacheManager.scan(context);
		// Built after the scan so it works from the freshly scanned manager.
		StorageFinder storageFinder = new StorageFinder(this.context, appFolderName, this.cacheManager);

		// Resolve storage entries
		resolveStorage(context, bundle, storageFinder.getDefaultStorage());

		// Verify external storage availability
		checkExternalStorage(storageFinder);
	}

	/**
	 * Rescan the storage devices
	 */
	public void refresh() {
		// Rescans devices only; the resolved folders keep their values.
		cacheManager.scan(context);
	}

	/**
	 * Locate the storage devices
	 */
	private void resolveStorage(Context context, ValueStore bundle, String defaultStorage) {

		// Log the auto-detected path
		AppLog.logValue(this, "auto-detected storage device is '"
				+ defaultStorage + "'");

		// Check preferences for user-defined path
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A "Core_Path" preference, given a trailing slash, overrides the detected root; when
		// empty the default is used. A root ending in "<package>/files/" is already the app
		// folder; otherwise the folder name is appended, e.g. "/sdcard/" and "MyApp" give
		// "/sdcard/MyApp/".
		this.storageRoot = StringUtils.ensureSuffix(sharedPref.getString(
				"Core_Path",	null), "/");

		// Change storage device if needed
		if (StringUtils.isEmpty(this.storageRoot)) {
			// No user-defined path
			this.storageRoot = defaultStorage;
		} else {
			// User defined path
			AppLog.logValue(this, "user defined storage device is '"
					+ storageRoot + "'");
		}

		// Check for storage/<pk>/files case
		String fileSuffix = Compat.getAppPackageName(context)
				+ "/files/";

		// Retrieve the application folder
		if (this.storageRoot.endsWith(fileSuffix)) {
			// Internal
			this.appFolder = this.storageRoot;
		} else {
			// External
			this.appFolder = this.storageRoot + appFolderName + "/";
		}

		// Log
		AppLog.logValue(this, "application folder is '" + appFolder + "'");

		// Check for applicative folder availability
		waitForAppFolder(bundle);

		// Check which datastore folder to use
		datastorePath = detectDatastore();
	}

	/**
	 * Wait for applicative folder to show up
	 */
	private void waitForAppFolder(ValueStore bundle) {

		// Don't check datastore folder but the applicative folder
		if (!new File(appFolder).exists()) {
			// Nothing found, wait for a few seconds
			AppLog
					.logValue(this,
							"application folder is not presend try to wait few seconds...");
			int time = 10;
			// Blocks the calling thread for up to ten seconds, polling once a second. The counter
			// shown counts down from 10.
			long endTime = System.currentTimeMillis() + 1000 * time;

			// Stops early once the folder appears. The deadline is wall-clock, so the counter may
			// not reach zero.
			while (!new File(appFolder).exists()
					&& System.currentTimeMillis() < endTime) {
				// Show the remaining wait time
				bundle.lookup( context
						.getString(StringIds.settings_technical_path_dialog_app_path)
						+ " ("
						+ time
						+ ")");
				ThreadUtil.sleepQuietly( 1000);
				--time;
			}
			// Log status
			if (new File(appFolder).exists()) {
				AppLog.logValue(this, "application folder found!");
			} else {
				AppLog.logValue(this,
						"application folder still not here...");
			}

			// The message is reset whatever the result; a still-missing folder is only logged.
			bundle.lookup( "Core");
		}
	}


	/**
	 * Compute the datastore path
	 */
	private String detectDatastore() {
		// Check for relocation need
		String pathLegacy = appFolder + "cache" + "/";
		String pathNew = appFolder + "datastore" + "/";
		File folderLegacy = new File(pathLegacy);
		File folderNew = new File(pathNew);
		String retour;
		// An existing datastore wins and any legacy cache folder is left alone. A lone legacy
		// folder is renamed; if the rename fails the legacy path stays and relocated is false.
		// With neither, the new path is chosen but not created here.
		if (folderNew.exists()) {
			// Check the current state of the new path
			if (folderLegacy.exists()) {
				AppLog.logValue(this, "using new (existing) datastore '"
						+ pathNew + "' (legacy exists!)");
			} else {
				AppLog.logValue(this, "using new (existing) datastore '"
						+ pathNew + "' (legacy doesn't exist)");
			}
			// While relocated is true, paths under the legacy folder are rewritten by
			// relocateDatastore, even when that folder still exists.
			relocated = true;
			retour = pathNew;
		} else if (folderLegacy.exists()) {
			// Rename cache to datastore
			AppLog.logValue(this, "trying to relocate '" + pathLegacy
					+ "' to '" + pathNew + "'...");
			if (folderLegacy.renameTo(folderNew)) {
				AppLog.logValue(this,
						"relocate succeeded, using new datastore '" + pathNew
								+ "'");
				relocated = true;
				retour = pathNew;
			} else {
				AppLog.logValue(this,
						"relocate failed, using legacy datastore '"
								+ pathLegacy + "'");
				relocated = false;
				retour = pathLegacy;
			}
		} else {
			// Nothing here, use new folder
			AppLog.logValue(this, "using new (unexisting) datastore '"
					+ pathNew + "' (legacy doesn't exist)");
			retour = pathNew;
			relocated = true;
		}
		return retour;
	}

	/**
	 * Find the datastore (or cache) folder inside a directory.
	 * 
	 * @param subpathRoot
	 *            A path, ending with extra '/'
	 * @return The expected path if it exists, or null
	 */
	public File findExistingFolder(String subpathRoot) {
		File folder;

		// Try new path
		folder = new File(subpathRoot + "datastore" + "/");
		// subpathRoot must end with '/'. Datastore is preferred over cache, and null means neither
		// exists.
		if (!folder.exists()) {
			// Revert to legacy path
			folder = new File(subpathRoot + "cache" + "/");
			if (!folder.exists()) {
				// No path
				folder = null;
			}
		}

		// Return result
		return folder;
	}

	/**
	 * Replace the application folder by the generic {$app-folder} prefix. This method actually converts the path to a
	 * logical path with generic prefix easy for storage.
	 * 
	 * @param from
	 *            A path containing concrete application folder
	 * @return A logical path in which the application folder was replaced by a generic prefix
	 */
	public String replaceAppFolder(String from) {

		// Check the parameter value
		if (from == null) {
			// NULL
			return null;
		} else {
			// Replace the application folder pattern by the generic {$app-folder} prefix
			return StringUtils.replaceText(from, appFolder, "{$app-folder}");
		}
	}

	/**
	 * Expand the {$app-folder} prefix with the concrete path. This method actually converts a logical path
	 * with a generic prefix to a physical path referencing a folder location on storage.
	 * 
	 * @param from
	 *            A path containing logical application folder
	 * @return A physical path in which the generic prefix was replaced by the concrete application folder location.
	 */
	public String expandPath(String from) {

		// Check the parameter value
		if (from == null) {
			// NULL
			return null;
		} else {
			// Replace the generic {$app-folder} prefix by the application folder
			return relocateDatastore(StringUtils.replaceText(from,
					"{$app-folder}", appFolder));
		}
	}

	/**
	 * Check datastore path to support relocated paths
	 */
	public String relocateDatastore(String from) {
		// Check for any relocation mode transparently
		if (!relocated) {
			// Already OK (or not available)
			return from;
		} else if (from == null) {
			// No path
			return null;
		} else {
			String legacy = appFolder + "cache" + "/";
			// Matches the legacy prefix anywhere in the string. Example:
			// "/sdcard/MyApp/cache/a.db" becomes "/sdcard/MyApp/datastore/a.db". expandPath feeds
			// here, so "{$app-folder}cache/a.db" maps the same way.
			if (from.indexOf(legacy) >= 0) {
				// Relocated path
				String nouv = appFolder + "datastore" + "/";
				AppLog.logValue(this,
						"datastore relocation: subsituting '" + legacy
								+ "' by '" + nouv + "' in '" + from + "'...");
				return StringUtils.replaceText(from,
						legacy, nouv);
			} else {
				// No relocation
				return from;
			}
		}
	}

	/**
	 * Get the storage root folder.
	 */
	public String getStorageRoot() {
		return storageRoot;
	}

	/**
	 * Get the internal files location.
	 */
	public String getFilesPath() {
		if (filesPath == null) {
			// Resolved on the first call; needs the context from configure.
			detectFilesDir(context);
		}
		return filesPath;
	}

	/**
	 * Lookup the path for internal storage files, falling back to the datastore folder
	 */
	private void detectFilesDir(Context context) {
		File result = context.getFilesDir();
		if (result != null) {
			// The mkdirs result is ignored; the path is kept even if creation failed.
			result.mkdirs();
			filesPath = result.getAbsolutePath() + "/"; // OK
			AppLog.logValue(this, "detected internal files storage is '"
					+ filesPath + "'");
		} else {
			// The datastore path also ends with '/', so callers can append file names either way.
			filesPath = datastorePath;
			AppLog
					.logSilentConcern(
							this,
							"_retrieveInternalFilesPath",
							"no internal files folder, using folder '" + filesPath
									+ "'");
		}
	}

	/**
	 * Get the internal cache location.
	 */
	public String getCachePath() {
		if (cachePath == null) {
			// Same lazy lookup and fallback as the files path.
			detectCacheDir(context);
		}
		return cachePath;
	}

	/**
	 * Lookup the path for internal storage cache files, falling back to the datastore folder
	 */
	private void detectCacheDir(Context context) {
		File result = context.getCacheDir();
		if (result != null) {
			result.mkdirs();
			cachePath = result.getAbsolutePath() + "/"; // OK
			AppLog.logValue(this, "detected internal cache storage is '"
					+ cachePath + "'");
		} else {
			cachePath = datastorePath;
			AppLog
					.logSilentConcern(
							this,
							"_retrieveInternalCachePath",
							"no internal cache folder, using folder '" + cachePath
									+ "'");
		}
	}

	/**
	 * Check the external storage is readable and writable. Perform any needed configuration tasks from the external
	 * storage.
	 */
	private void checkExternalStorage(StorageFinder storageFinder) {
		// Ready needs a writable app folder; writable also needs free space in the datastore. The
		// .nomedia result affects neither flag.
		try {

			// Assume the worst
			externalReady = false;
			// Reset first so that an exception leaves both flags false.
			externalWritable = false;

			// Ensure the application folder is usable and try to ensure no-media file
			if (ensureFolder(appFolder)) {
				// Try to prevent any media scan
				createNoMediaFile(datastorePath);

				// And acknowledge for the access
				externalReady = true;

				// Check for external storage space
				if (!StorageStats.create(datastorePath).isLowOnSpace()) {
					externalWritable = true;
				}
			}
		} catch (Throwable t) {
			// Suppress any error
			AppLog.logSilentConcern(this, "_checkExternalStorageState", AppLog
					.describe(t));
		}
	}

	/**
	 * Ensures that a folder is available and writable.
	 * 
	 * @param pathname
	 *            A concrete physical path
	 */
	private boolean ensureFolder(String pathname) {
		boolean retour;
		try {
			FileEntry myFolder = new FileEntry(pathname);
			retour = (myFolder.exists()
					&& myFolder.isDirectory() && myFolder.canWrite())
					|| (myFolder.makeDirectories() && myFolder
							.canWrite());
			// Return availability
			if (retour) {
				return true;
			}

			// Failed to create it, maybe problem with storage
			AppLog.logSilentConcern(
					this, "_ensureFolderExists", "failed to create folder '"
							+ pathname + "'");

		} catch (Throwable t) { // Suppress any error
			AppLog.logSilentConcern(this, "_ensureFolderExists", AppLog
					.describe(t));
		}

		// Failure and exceptions both give false; nothing is thrown.
		return false;
	}

	/**
	 * Create the no-media hidden file in the folder passed as param
	 */
	public boolean createNoMediaFile(String path) {
		try {
			// Try to ensure the availability for this file
			File noMedia = new File(path + ".nomedia");
			if (!noMedia.exists()) {
				FileUtil2.ensureFileCreated(noMedia);
			}

			// Also true when the file already existed.
			return true;
		} catch (Throwable t) {
			AppLog.logSilentConcern(this, "createNoMediaFile", AppLog
					.describe(t));
			return false;
		}
	}

	/**
	 * Get The external storage manager, to allow further data treatment.
	 */
	public StorageScanner getCacheManager() {
		return cacheManager;
	}

	/**
	 * Gets the application folder name
	 */
	public String getAppFolderName() {
		return appFolderName;
	}

	/**
	 * Gets the application folder location (terminating by a slash).
	 */
	public String getAppFolder() {
		return appFolder;
	}

	/**
	 * Is the external storage up and reachable?
	 */
	public boolean isExternalReady() {
		return externalReady;
	}

	/**
	 * Is the external storage have free space?
	 */
	public boolean isExternalWritable() {
		return externalWritable;
	}

	/**
	 * Get the root path location for the data store.
	 */
	public String getDatastorePath(boolean ensure) {
		return prepareFolder(datastorePath, ensure);
	}

	/**
	 * Get the cache folder location.<br>
	 * 
	 * The cache folder is located under the datastore folder.
	 */
	public String getCacheSubPath(String name, boolean ensure) {
		// Example: datastore "/sdcard/MyApp/datastore/" and name "tiles" give
		// "/sdcard/MyApp/datastore/cache/tiles/". This is not the legacy app-folder "cache/" that
		// relocateDatastore rewrites.
		return prepareFolder(datastorePath + "cache"
				+ "/" + name + "/", ensure);
	}

	/**
	 * Get the log path, under the application folder.
	 */
	public String getLogsPath(boolean ensure) {
		return prepareFolder(appFolder + "logs" + "/", ensure);
	}

	/**
	 * Get the exports path, under the application folder.
	 */
	public String getExportsPath(boolean ensure) {
		return prepareFolder(appFolder + "exports" + "/",
				ensure);
	}

	/**
	 * Get the pictures path, under the application folder.
	 */
	public String getPicturesPath(boolean ensure) {
		return prepareFolder(appFolder + "pictures" + "/",
				ensure);
	}

	/**
	 * Get any sub path, under the application folder.
	 */
	public String getSubPath(String name, boolean ensure) {
		// A slash is appended, so name should not end with one.
		return prepareFolder(appFolder + name
				+ "/", ensure);
	}

	/**
	 * Ensure existence if required
	 */
	private String prepareFolder(String path, boolean ensure) {
		// With ensure set, creation is attempted but its result ignored; the path is returned
		// either way.
		if (ensure)
			ensureFolder(path);
		return path;
	}

}
