package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J53: an .ldk sent by another app (a content URI) to the running app is copied into the landmarks' import folder and offered to open. */
@RunWith(RobolectricTestRunner.class)
public class SentLdkTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aSentLdkIsCopiedIntoTheImportFolder() throws Exception {
		File source = new File(folder.getRoot(), "made.ldk");
		DocumentStore.open(source, 1279544122).close();
		final byte[] bytes = Files.readAllBytes(source.toPath());
		Uri uri = Uri.parse("content://app.landmarks.test.files/share/sentfile.ldk");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));

		ActivityController<OfflineMapsActivity> controller = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		AppStarter.finishLoading(controller.get());
		// Menus ignore a display request within 500 ms of the last one (a start-up dialog).
		Thread.sleep(600);
		controller.newIntent(new Intent(Intent.ACTION_VIEW, uri));
		File copy = null;
		long end = System.currentTimeMillis() + 10_000;
		while ((copy = find(new File(AppEnvironment.paths.getAppFolder()))) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull("the .ldk was copied", copy);
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

		// The copy is then opened: browse or display is offered.
		String browse = ResourceStrings.getString(StringIds.core_button_browse);
		List<String> texts = new ArrayList<String>();
		end = System.currentTimeMillis() + 10_000;
		while (!texts.contains(browse) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			texts.clear();
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
			}
		}
		assertTrue(texts.toString(), texts.contains(browse));
	}

	private static void collect(View view, List<String> out) {
		if (view instanceof TextView) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	private static File find(File dir) {
		File[] files = dir.listFiles();
		if (files == null) return null;
		for (File file : files) {
			if (file.isDirectory()) {
				File found = find(file);
				if (found != null) return found;
			} else if (file.getName().startsWith("sentfile") && file.getName().endsWith(".ldk")) {
				return file;
			}
		}
		return null;
	}
}
