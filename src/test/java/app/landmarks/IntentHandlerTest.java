package app.landmarks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * J14: a file other apps send to the running app (VIEW or SEND) is offered to the importers; what
 * the app cannot open is declined: an unknown action does nothing, a file of an unknown type is
 * reported, so is a content URI that cannot be read; a missing file does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentHandlerTest {
	private static final String GPX = "<gpx version=\"1.1\"><wpt lat=\"46.5\" lon=\"7.25\"><name>Hut</name></wpt></gpx>";

	@After
	public void clear() {
		for (String name : new String[] {"viewed-trip.gpx.ldk", "sent-trip.gpx.ldk"}) {
			importFolder(name).delete();
		}
	}

	private ActivityController<OfflineMapsActivity> start() throws InterruptedException {
		ActivityController<OfflineMapsActivity> controller = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		AppStarter.finishLoading(controller.get());
		ShellUi.dismissDialogs();
		clear();
		return controller;
	}

	@Test
	public void aGpxFileSentByViewOrSendIsImported() throws Exception {
		ActivityController<OfflineMapsActivity> controller = start();
		File cache = controller.get().getCacheDir();
		File viewed = new File(cache, "viewed-trip.gpx");
		Files.write(viewed.toPath(), GPX.getBytes("UTF-8"));
		File sent = new File(cache, "sent-trip.gpx");
		Files.write(sent.toPath(), GPX.getBytes("UTF-8"));

		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(viewed), "application/gpx+xml");
		controller.newIntent(view);
		assertTrue(ShellUi.dialogTexts().toString(), imported("viewed-trip.gpx.ldk"));
		ShellUi.dismissDialogs();
		Intent send = new Intent(Intent.ACTION_SEND).setType("application/gpx+xml").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sent));
		controller.newIntent(send);
		assertTrue(ShellUi.dialogTexts().toString(), imported("sent-trip.gpx.ldk"));
	}

	@Test
	public void whatTheAppCannotOpenIsDeclined() throws Exception {
		ActivityController<OfflineMapsActivity> controller = start();
		OfflineMapsActivity activity = controller.get();
		ShadowToast.reset();

		// An unknown action and a missing file: nothing happens.
		controller.newIntent(new Intent("org.example.action.UNKNOWN"));
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(activity.getCacheDir(), "missing.gpx"))));
		ShellUi.settle();
		assertTrue(ShellUi.dialogTexts().toString(), ShellUi.dialogTexts().isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// A content URI that cannot be read is reported with its address.
		Uri unreadable = Uri.parse("content://org.example.files/share/4711");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(unreadable, () -> {
			throw new IllegalStateException("revoked");
		});
		controller.newIntent(new Intent(Intent.ACTION_VIEW, unreadable));
		ShellUi.settle();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(unreadable.toString()));

		// A file of a type no importer reads is reported with its address.
		File notes = new File(activity.getCacheDir(), "notes.xyz");
		Files.write(notes.toPath(), "just some notes".getBytes("UTF-8"));
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(notes)));
		ShellUi.settle();
		List<String> texts = ShellUi.dialogTexts();
		assertTrue(texts.toString(), texts.contains(Uri.fromFile(notes).toString()));
	}

	private static File importFolder(String name) {
		return new File(AppEnvironment.paths.getAppFolder() + "landmarks/" + ResourceStrings.getString(StringResourceIds.landmarks_offline_folder_import) + "/" + name);
	}

	/** The import writes the landmark file into the import folder. */
	private static boolean imported(String name) throws InterruptedException {
		File file = importFolder(name);
		long end = System.currentTimeMillis() + 30_000;
		while (!file.exists() && System.currentTimeMillis() < end) ShellUi.settle();
		return file.exists();
	}
}
