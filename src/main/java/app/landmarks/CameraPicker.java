/*
 * Starts a camera activity that writes a picture into the app pictures folder, then works out
 * which file holds the picture when the result comes back and passes its path to the listener.
 * dispose() registers for activity results before launching. handle() closes the picker after any
 * result for its request code, which unregisters it. Before launch the newest media store id is
 * saved, so the result step can tell whether the camera also added a gallery entry. The result
 * step then keeps one copy and deletes the other, or falls back to the intent's data URI.
 */
package app.landmarks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraPicker
	extends ObjectHolder
	implements Closeable2, Releasable, ActionHandler
{
	private final UiContext host;

	private final CameraPickerListener listener;
	/**
	 * Source of the activityResult events; handle() only reacts to that source.
	 */
	private final Messenger eventBus;

	public CameraPicker(UiContext host, CameraPickerListener listener) {
		this.host = host;
		this.listener = listener;

		this.eventBus = host.getMessenger();

		// An invalid pattern from the registry makes the SimpleDateFormat constructor throw, and
		// the fixed pattern below names files instead.
		try {
			this.dateFormat = new SimpleDateFormat(pictureNameFormat);
		} catch(Throwable t) {
			AppLog.logConcern(this, "SimpleDateFormat", "Failed to parse pictures name format '" + pictureNameFormat + "': " + AppLog.describe(t));
			this.dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		}
	}

	//
	// 		Dispose
	//

	public void dispose() {
		// Registration comes before the launch so that the result event for request 111 reaches
		// handle().
		eventBus.activityResult.addListener(this);

		launchCamera();
	}

	@Override
	public void close() {
		// Stops listening; called from handle() after a result and from launchCamera() when no
		// activity can take the intent.
		super.release();

		eventBus.activityResult.removeListener(this);
	}

	//
	// 		Camera
	//

	private static final String pictureNameFormat = AppEnvironment.registry.getString("core.pictures.format", "yyyy-MM-dd_HH-mm-ss");

	/**
	 * Action of the capture intent, read once when the class loads; defaults to the standard image
	 * capture action.
	 */
	private static final String captureIntentAction = AppEnvironment.registry.getString("core.pictures.intent", MediaStore.ACTION_IMAGE_CAPTURE);
	/**
	 * When true, the intent asks the camera to write into outputFile through EXTRA_OUTPUT.
	 */
	private static final boolean useAppFolder = AppEnvironment.registry.getBoolean("core.pictures.use_application_folder", true);

	/**
	 * Turns a stored picture reference into a full path: null or empty gives null, and a file path
	 * or URL is kept. A bare name such as 'a.JPG' gets the pictures path put in front, which
	 * undoes the relative names that toPicturePath() returns for files in that folder.
	 */
	public static String resolvePath(String path) {
		return ((path != null) && (path.length() != 0)) ?
			((StringUtils.isFilePath(path) || StringUtils.isUrl(path)) ? path : (AppEnvironment.paths.getPicturesPath(false) + path))
		 :
			null;
	}

	/**
	 * Same as resolvePath(), wrapped in a File; null when the path resolves to null.
	 */
	public static File resolveFile(String path) {
		path = resolvePath(path);

		return (path != null) ? new File(path) : null;
	}

	/**
	 * Field initializers run before the constructor body, so this null is replaced by the
	 * constructor's assignment.
	 */
	private SimpleDateFormat dateFormat = null;

	/**
	 * Target file chosen at launch and read again when the result arrives; previousPhotoId is the
	 * highest media store id seen at launch, or 0 when none was read.
	 */
	private File outputFile = null;
	private int previousPhotoId = 0;

	private void launchCamera() {
		try {
			// Read before the camera runs, so any later id above it belongs to a new entry.
			previousPhotoId = queryLastPhotoId();

			// The name is the current time formatted with dateFormat plus '.JPG', placed in the
			// pictures folder and passed through FileUtil2.uniqueFile.
			outputFile = FileUtil2.uniqueFile(new File(AppEnvironment.paths.getPicturesPath(true) + dateFormat.format(new Date()) + ".JPG"));

			Intent intent = IntentHelper.createIntent(captureIntentAction);
		
			if(useAppFolder) {
				// Without a URI no EXTRA_OUTPUT is set, and the picture is then looked up in the
				// media store or in the result intent.
				Uri outputUri = Compat.getFileUri(host.getContext().getApplicationContext(), outputFile);
				if(outputUri != null)
					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			}

			// When nothing can handle the intent, the user is warned and close() undoes the
			// registration made in dispose().
			if(IntentHelper.canResolveIntent(intent)) {
				host.startActivityForResult(intent, 111);
			} else {
				Dialogs.showWarningDialog(host, StringResources.atk_metadata_picture, StringResources.core_toolkit_error_intent);

				close();
			}
		} catch(Throwable t) {
			AppLog.logSilentException(this,  t, "_doTakePicture_UIT");
		}
	}

	/**
	 * Returns the highest external image id by reading the first row of a query sorted by id in
	 * descending order. Returns 0 when there are no rows or the query throws, because the catch is
	 * empty.
	 */
	private int queryLastPhotoId() {
		Cursor cursor = null;
		try {
			String[] projection = new String[] { MediaStore.Images.Media._ID };

			cursor = ContentUtils.queryWithSort(host.getContext().getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.Media._ID + " DESC");
			if((cursor != null) && cursor.moveToFirst()) {
				int photoId = cursor.getInt(0);

				AppLog.logValue(this, "previous photo id is " + photoId);

				return photoId;
			}
		} catch(Throwable t) {
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return 0;
	}

	/**
	 * Gives the found path to the listener when one is set; when no copy is found, the user sees a
	 * warning instead. Exceptions are logged and swallowed, so handle() still closes the picker.
	 */
	private void onPictureTaken(Intent intent) {

		try {
			String path = findTakenPicture(intent, previousPhotoId, outputFile);

			if(path != null) {
				AppLog.logValue(this, "picture path from camera is '" + path + "'");

				if(listener != null)
					listener.onPictureTaken(this, path);
			} else {
				AppLog.logSilentConcern(this, "_onPictureTaken", "failed to retrieve taken picture from camera: '" + getIntentUri(intent) + "'");

				Dialogs.showWarningDialog(host, StringResources.atk_metadata_picture, StringResources.core_toolkit_error_intent_compat);
			}
		} catch(Throwable t) {
			AppLog.logSilentException(this, t, "_onPictureTaken");
		}
	}

	/**
	 * The media store check comes first; the intent's data URI is only read when that check
	 * returns null.
	 */
	private String findTakenPicture(Intent intent, int previousId, File file) {
		String path = findInMediaStore(previousId, file);

		if(path == null) {
			path = extractFromIntent(intent, file);
			if(path != null)
				return path;
			else
				return null;
		}

		return path;
	}

	private Uri getIntentUri(Intent intent) {
		return ((intent != null) && (intent.getData() != null)) ?
			intent.getData()
		 :
			null;
	}

	/**
	 * Chooses between two candidates: the app folder file, whose path comes from toPicturePath,
	 * and the newest media store row, which counts only if its id is above previousId. If that row
	 * is the app file, the app path stays. File.length() is 0 for a missing or empty file, so then
	 * the gallery path wins. Otherwise the larger copy wins and the other copy is deleted, and a
	 * tie keeps the app file. Example: app file 1,200,000 bytes and gallery file 1,500,000 bytes
	 * gives the gallery path, and the app file is deleted.
	 */
	private String findInMediaStore(int previousId, File file) {
		String path = null;
		Cursor cursor = null;

		try {
			path = toPicturePath(file);

			long fileSize = file.length();

			String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA };

			cursor = ContentUtils.queryWithSort(host.getContext().getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.Media._ID + " DESC LIMIT 1");
			if(cursor != null) {
				if(cursor.getCount() == 1) {
					cursor.moveToFirst();

					int newId = cursor.getInt(0);
					if(newId > previousId) {
						long mediaFileSize = cursor.getLong(1);
						String mediaPath = cursor.getString(2);

						File mediaFile = new File(mediaPath);

						if(mediaFile.exists()) {
							if(mediaFile.equals(file)) {
								AppLog.logValue(this, "picture found in gallery is the one from the application folder: '" + mediaFile + "'");
							} else if(fileSize == 0) {
								AppLog.logValue(this, "picture found in gallery only: '" + mediaFile + "'");

								path = mediaFile.getAbsolutePath();
							} else if(mediaFileSize > fileSize) {
								AppLog.logValue(this, "picture found in gallery is bigger: '" + mediaFile + "'");

								path = mediaFile.getAbsolutePath();

								file.delete();

								Compat.notifyNewFile(host.getContext(), mediaFile.getAbsolutePath());
							} else if(mediaFileSize < fileSize) {
								AppLog.logValue(this, "picture found in gallery is smaller than the application folder one, use application folder one: '" + file + "'");

								if(mediaFile.exists())
									mediaFile.delete();
							} else {
								AppLog.logValue(this, "picture found in gallery and application folder, use application folder one: '" + file + "'");

								if(mediaFile.exists())
									mediaFile.delete();
							}
						} else {
							AppLog.logSilentConcern(this, "_extractFromMediaStoreOpt", "media picture doesn't exist: '" + mediaFile + "', trying with content resolver");

							// The row's DATA path is not a readable file, so it is opened as a URI
							// through the content resolver and copied into the app file, but only
							// when that file does not already exist.
							if(!file.exists()) {
								FileUtil2.copyStream(ContentUtils.openInputStream(host.getContext().getApplicationContext(), Uri.parse(mediaPath)), FileUtil2.openOutputUnbuffered(file), true);

								path = file.getAbsolutePath();
							}
						}
					} else {
						AppLog.logSilentConcern(this, "_extractFromMediaStoreOpt", "unable to query last media store picture: last id=" + previousId + ", new id=" + newId + "!");
					}
				} else {
					AppLog.logSilentConcern(this, "_extractFromMediaStoreOpt", "unable to query last media store picture: " + cursor.getCount() + " picture(s) returned!");
				}

				cursor.close();
			} else {
				AppLog.logSilentConcern(this, "_extractFromMediaStoreOpt", "unable to query media pictures!");
			}
		} catch(Throwable t) {
			// A path found before the exception is still returned; a SecurityException with no
			// path asks for read storage permission with request code 212.
			if((cursor != null) && !cursor.isClosed())
				cursor.close();

			if(path != null) {
				AppLog.logSilentConcern(this, "_extractFromMediaStoreOpt", "encountered exception while accessing media store: " +
					AppLog.describe(t));
			} else {
				if(t instanceof SecurityException)
					PermissionChecks.checkOrRequestPermissions(host.getActivity(), 212, Manifest.permission.READ_EXTERNAL_STORAGE);
				else
					AppLog.logSilentConcern(this, "_extractFromMediaStoreOpt", AppLog.describe(t));
			}
		}

		return path;
	}

	/**
	 * Copies the stream behind the intent's data URI into the app file and returns
	 * toPicturePath(file), which is null if the file is missing afterwards; any exception gives
	 * null.
	 */
	private String extractFromIntent(Intent intent, File file) {
		try {
			Uri uri = getIntentUri(intent);

			if(uri != null) {
				AppLog.logValue(this, "extracting camera picture from '" + uri.toString() + "'...");

				InputStream input = ContentUtils.openInputStream(host.getContext().getApplicationContext(), uri);
				if(input != null) {
					FileUtil2.copyStream(input, FileUtil2.openOutputUnbuffered(file), true);

					return toPicturePath(file);
				} else {
					AppLog.logValue(this, "camera dest input stream is null!");
				}
			} else {
				AppLog.logValue(this, "camera picture intent URI is null...");
			}
		} catch(Throwable t) {
			AppLog.logException(this, t, "_extractFromIntentOpt");
		}
		return null;
	}

	/**
	 * Returns null for a missing file. Otherwise it announces the file through
	 * Compat.notifyNewFile and returns only the name when the file lies directly in the pictures
	 * folder, or the absolute path when it does not.
	 */
	private String toPicturePath(File file) {
		String path = null;

		if(file.exists()) {
			AppLog.logValue(this, "requested taken picture file exists: '" + file + "'");

			Compat.notifyNewFile(host.getContext(), file.getAbsolutePath());

			FileEntry appPath = new FileEntry(AppEnvironment.paths.getPicturesPath(false));
			FileEntry parentPath = new FileEntry(file.getParentFile());

			if(parentPath.equals(appPath))
				path = file.getName();
			else
				path = file.getAbsolutePath();
		}

		return path;
	}

	//
	// 		Handle
	//

	@Override
	public boolean handle(EventSource2 source, EventArgs args) {
		// Event arguments are read in order as request code, result code and result intent.
		if(source == eventBus.activityResult) {
			int requestCode = args.getFirst(Integer.class).intValue();

			// Only request 111, the code launchCamera() used, is handled; other results return
			// false.
			if(requestCode == 111) {
				AppLog.logValue(this, "camera activity returned");

				int resultCode = args.getSecond(Integer.class).intValue();
				if(resultCode == Activity.RESULT_OK) {
					onPictureTaken(args.getThird(Intent.class));
				} else
					AppLog.logValue(this, "camera activity result is not ok (#" + resultCode + ")");

				// Closes after every result for this request, OK or not, so one picker serves one
				// capture.
				close();

				return true;
			}
		}

		return false;
	}
}
