/*
 * Turns the URI returned by an image chooser into a readable file path, trying three ways in turn.
 * First the media store's DATA column, then a copy of the URI's stream into a new file in the
 * pictures folder, and last the URI's own path. Each step gives null on failure so the next can
 * run. If all fail, the user sees a warning dialog. handle() closes the picker after any result
 * for request code 112.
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

/**
 * Lets the user pick an image through a get-content activity and passes its file path to the
 * listener. It listens for activity results only between dispose() and close().
 */
public class GalleryPicker
	extends ObjectHolder
	implements Closeable2, Releasable, ActionHandler
{
	private final UiContext host;

	private final GalleryPickerListener listener;
	private final Messenger eventBus;

	public GalleryPicker(UiContext host, GalleryPickerListener listener) {
		this.host = host;
		this.listener = listener;

		this.eventBus = host.getMessenger();

		try {
			// An invalid registry pattern makes the constructor throw, and the fixed pattern then
			// names copied files.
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
		eventBus.activityResult.addListener(this);

		launchGalleryIntent();
	}

	@Override
	public void close() {
		super.release();

		eventBus.activityResult.removeListener(this);
	}

	//
	// 		Gallery
	//

	private static final String pictureNameFormat = AppEnvironment.registry.getString("core.pictures.format", "yyyy-MM-dd_HH-mm-ss");

	/**
	 * Set in the constructor and used only by extractFromMediaStream() to name copies.
	 */
	private SimpleDateFormat dateFormat = null;

	private void launchGalleryIntent() {
		// Asks for any image type that can be opened as a stream, which extractFromMediaStream()
		// depends on.
		Intent intent = IntentHelper.createIntent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		// If nothing can resolve the intent, the user is warned and close() removes the listener
		// added in dispose().
		if(IntentHelper.canResolveIntent(intent)) {
			host.startActivityForResult(intent, 112);
		} else {
			Dialogs.showWarningDialog(host, StringResources.atk_metadata_picture, StringResources.core_toolkit_error_intent);

			close();
		}
	}

	private void onPictureChosen(Intent intent) {
		try {
			String path = getPicturePath(intent);

			if(path != null) {
				AppLog.logValue(this, "picture path from gallery is '" + path + "'");

				// The listener is called without a null check, so a GalleryPicker needs a non-null
				// listener.
				listener.onPictureChosen(this, path);
			} else {
				AppLog.logSilentConcern(this, "_onPictureChosen", "failed to retrieve chosen picture from gallery: '" + getIntentUri(intent) + "'");

				Dialogs.showWarningDialog(host, StringResources.atk_metadata_picture, StringResources.core_toolkit_error_intent_compat);
			}
		} catch(Throwable t) {
			AppLog.logSilentException(this, t, "_onPictureChosen");
		}
	}

	private String getPicturePath(Intent intent) {
		Uri uri = getIntentUri(intent);

		if(uri != null) {
			AppLog.logValue(this, "extracting gallery picture from '" + uri.toString() + "'...");

			String path;

			// try media store first
			path = extractFromMediaStore(uri);
			// extractFromMediaStore only returns a path for an existing, non-empty file.
			if(path != null) return path;

			// try media stream second
			path = extractFromMediaStream(uri);
			if(path != null) return path;

			// try media path finally
			File file = new File(uri.getPath());
			// Last try, for URIs whose path is itself a file path; an empty or missing file is
			// rejected.
			if(file.exists() && file.length() > 0)
				return uri.getPath();
		} else {
			AppLog.logValue(this, "gallery intent URI is null...");
		}

		return null;
	}

	private Uri getIntentUri(Intent intent) {
		return ((intent != null) && (intent.getData() != null)) ?
			intent.getData()
		 :
			null;
	}

	/**
	 * Reads the DATA column of the chosen row and returns its absolute path only when that file
	 * exists and is longer than zero. A SecurityException asks for read storage permission with
	 * request code 212 and returns null, so getPicturePath() moves on to copying the stream.
	 */
	private String extractFromMediaStore(Uri uri) {
		Cursor cursor = null;
		try {
			String[] projection = { MediaStore.Images.Media.DATA };

			cursor = ContentUtils.query(host.getContext().getApplicationContext(), uri, projection);
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					String path = cursor.getString(cursor.getColumnIndex(projection[0]));

					if(path != null) {
						File file = new File(path);

						if(file.exists() && (file.length() > 0)) {
							// Closed here because the early return skips the later close.
							cursor.close();

							return file.getAbsolutePath();
						} else {
							AppLog.logValue(this, "gallery file doesn't exist!");
						}
					} else {
						AppLog.logValue(this, "gallery file path is empty!");
					}
				} else {
					AppLog.logValue(this, "gallery cursor is empty!");
				}

				cursor.close();
			} else {
				AppLog.logValue(this, "gallery cursor is null!");
			}
		} catch(Throwable t) {
			if(cursor != null)
				cursor.close();
			if(t instanceof SecurityException)
				PermissionChecks.checkOrRequestPermissions(host.getActivity(), 212, Manifest.permission.READ_EXTERNAL_STORAGE);
			else
				AppLog.logSilentConcern(this, "_extractFromMediaStoreOpt", "failed to extract picture from media store: " + AppLog.describe(t));
		}
		return null;
	}

	private String extractFromMediaStream(Uri uri) {
		try {
			InputStream input = ContentUtils.openInputStream(host.getContext().getApplicationContext(), uri);
			if(input != null) {
				// The copy is named from the current time plus '.JPG' and passed through
				// FileUtil2.uniqueFile; unlike CameraPicker, the absolute path is returned.
				File file = FileUtil2.uniqueFile(new File(AppEnvironment.paths.getPicturesPath(true) + dateFormat.format(new Date()) + ".JPG"));

				FileUtil2.copyStream(input, FileUtil2.openOutputUnbuffered(file), true);

				if(file.exists() && (file.length() > 0)) {
					return file.getAbsolutePath();
				} else {
					AppLog.logValue(this, "gallery dest file doesn't exist");
				}
			} else {
				AppLog.logValue(this, "gallery picture input stream is null!");
			}
		} catch(Throwable t) {
			AppLog.logSilentConcern(this, "_extractFromMediaStreamOpt", "failed to extract picture from media stream: " + AppLog.describe(t));
		}
		return null;
	}

	//
	// 		Handle
	//

	@Override
	public boolean handle(EventSource2 source, EventArgs args) {
		if(source == eventBus.activityResult) {
			int requestCode = args.getFirst(Integer.class).intValue();

			if(requestCode == 112) {
				AppLog.logValue(this, "gallery activity returned");

				int resultCode = args.getSecond(Integer.class).intValue();
				// Only an OK result is read; either way the picker closes after request 112.
				if(resultCode == Activity.RESULT_OK) {
					onPictureChosen(args.getThird(Intent.class));
				} else
					AppLog.logValue(this, "gallery activity result is not ok (#" + resultCode + ")");

				close();

				return true;
			}
		}

		return false;
	}
}
