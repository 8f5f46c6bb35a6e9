/*
 * Checks how the running app handles a file that another app sends with no extension. In both
 * tests, send registers the bytes behind a content URI and delivers a VIEW intent to the activity
 * that is already running. The test then runs the main looper and sleeps in short steps until the
 * expected result shows or 30 s pass. The first test waits for an .ldk copy in the import folder
 * and then a dialog offering browse. The second writes one file of each native type and waits for
 * a map layer named after it. The find and collect helpers walk view trees and the import folder
 * depth first.
 */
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
import android.widget.ListView;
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

/**
 * J53: a file sent by another app (a content URI with no extension) to the running app is typed
 * from its header: a native landmark file is offered to browse or display, an .ldk is copied into
 * the landmarks' import folder and offered to open.
 */
@RunWith(RobolectricTestRunner.class)
public class SentLdkTest {
	/**
	 * A fresh folder for each test, holding the .ldk made by the first test and the native files
	 * written by the second.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aSentLdkIsCopiedIntoTheImportFolder() throws Exception {
		File source = new File(folder.getRoot(), "made.ldk");
		// Opening and closing a store at the path leaves a new .ldk whose bytes become the sent
		// content.
		DocumentStore.open(source, 1279544122).close();
		final byte[] bytes = Files.readAllBytes(source.toPath());
		ActivityController<OfflineMapsActivity> controller = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		OfflineLandmarkSource store = (OfflineLandmarkSource) AppStarter.core(AppStarter.finishLoading(controller.get())).getNavigator().getModuleById(40);
		File imports = new File(store.getImportFolder().getNormalizedPath());
		// find(File) looks for a name starting with "sentfile" and ending in .ldk, so the copy
		// must keep the sent name and gain the extension.
		send(controller, "sentfile", bytes);
		File copy = null;
		long end = System.currentTimeMillis() + 30_000;
		// Each pass runs the queued main-thread tasks, then sleeps 20 ms so the app's own threads
		// can advance; on timeout copy stays null and the assertion below reports it.
		while ((copy = find(imports)) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull("the .ldk was copied into the import folder", copy);
		// the copy is written behind: it shows before its writer is done
		MapFilesTest.settled(copy);
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

		// The copy is then opened: browse or display is offered.
		String browse = ResourceStrings.getString(StringIds.core_button_browse);
		List<String> texts = new ArrayList<String>();
		end = System.currentTimeMillis() + 30_000;
		// The list is rebuilt on every pass from the dialogs still showing, so text from a dialog
		// closed in the meantime no longer counts.
		while (!texts.contains(browse) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			texts.clear();
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
			}
		}
		assertTrue(texts.toString(), texts.contains(browse));
		// Removing the copy keeps a later run from finding this one before its own is written.
		copy.delete();
	}

	/** Sends the bytes as another app would: a content URI whose name has no extension. */
	private static void send(ActivityController<OfflineMapsActivity> controller, String name, byte[] bytes) throws InterruptedException {
		// The URI's last segment carries no extension, so the app can only type the content from
		// its header; each open of the URI gets a new stream over the same bytes.
		Uri uri = Uri.parse("content://app.landmarks.test.files/share/" + name);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
		// Menus ignore a display request within 500 ms of the last one (a start-up dialog).
		Thread.sleep(600);
		// newIntent delivers the VIEW to the running activity rather than starting a new one.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, uri));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sentNativeFilesAreTypedFromTheirHeaderAndDisplayed() throws Exception {
		PolygonData set = new PolygonData(new Extensions("Sent set"));
		set.add(new Feature(new AltitudePoint(7, 45), new Extensions("in the set")));
		LandmarkData route = new LandmarkData(new Extensions("Sent route"));
		Track track = new Track(new Extensions("Sent track"));
		AreData area = new AreData(new Extensions("Sent area"));
		for (int i = 0; i < 3; i++) {
			route.addNode(new AltitudePoint(7 + i * 0.01, 45));
			track.addNode(new AltitudePoint(7, 45 + i * 0.01));
			// i % 2 and i / 2 give (7, 45), (7.01, 45) and (7, 45.01): three distinct corners for
			// the area.
			area.addNode(new AltitudePoint(7 + i % 2 * 0.01, 45 + i / 2 * 0.01));
		}
		File dir = folder.getRoot();
		BaseEntry[] files = {
			new WptEntry(LocalFile.forFile(new File(dir, "a.wpt")), new Feature(new AltitudePoint(7, 45), new Extensions("Sent waypoint"))),
			new WaypointEntry(LocalFile.forFile(new File(dir, "a.set")), set),
			new RouteEntry(LocalFile.forFile(new File(dir, "a.rte")), route),
			new TrackEntry(LocalFile.forFile(new File(dir, "a.trk")), track),
			new AreEntry(LocalFile.forFile(new File(dir, "a.are")), area)};

		ActivityController<OfflineMapsActivity> controller = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		LandmarksPlugin plugin = (LandmarksPlugin) AppStarter.core(AppStarter.finishLoading(controller.get())).getNavigator().getModuleByClass(LandmarksPlugin.class);
		String[] names = {"Sent waypoint", "Sent set", "Sent route", "Sent track", "Sent area"};
		int n = 0;
		for (BaseEntry file : files) {
			LandmarkFileWriter.writeOrThrow(file);
			// waitForNext is given the latest dialog so that it waits for a newer one, the options
			// for this file.
			Dialog before = ShadowDialog.getLatestDialog();
			// n++ gives each send its own URI, sent0 to sent4; since n is already incremented,
			// names[n - 1] then matches the file just sent.
			send(controller, "sent" + n++, Files.readAllBytes(new File(file.getFile().getAbsolutePath()).toPath()));
			// the sent file is read before its options show
			ListView options = find(SearchGoToTest.waitForNext(before).getWindow().getDecorView(), ListView.class);
			for (int i = 0; i < options.getAdapter().getCount(); i++) {
				// Only the display row is clicked, so the file is shown on the map rather than
				// browsed.
				if (((ListItem) options.getAdapter().getItem(i)).getId() == StringIds.core_button_display) {
					options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
				}
			}
			String name = names[n - 1];
			List<String> shown = new ArrayList<String>();
			long end = System.currentTimeMillis() + 30_000;
			while (!shown.contains(name) && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
				shown.clear();
				// Each decorator is read as a map layer, and its track name is what shows that the
				// sent file reached the map.
				for (Object layer : plugin.getMenus().getDecorators()) {
					shown.add(((MapLayer) layer).getTrackData().getName());
				}
			}
			assertTrue(shown + " has " + name, shown.contains(name));
		}
	}

	/**
	 * Depth first in child order: returns the first match, or null when none is found.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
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
		// listFiles gives null when the folder does not exist yet, so the wait goes on instead of
		// failing.
		if (files == null) return null;
		for (File file : files) {
			if (file.getName().startsWith("sentfile") && file.getName().endsWith(".ldk")) return file;
		}
		return null;
	}
}
