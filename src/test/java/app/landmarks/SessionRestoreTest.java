package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J5: the map's position, zoom and rotation and the workspace in use are saved when the app stops and are back on the next start. */
@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest {
	private static final String WORKSPACE = "session-test";
	/** State files of the default workspace that the switch writes, with what they held before. */
	private final Map<File, byte[]> before = new HashMap<File, byte[]>();

	/** The app folder outlives the test: the saved settings and the workspaces' state go again. */
	@After
	public void removeTheSavedSession() {
		new File(AppEnvironment.paths.getDatastorePath(true) + ".settings").delete();
		for (Map.Entry<File, byte[]> entry : before.entrySet()) {
			try {
				if (entry.getValue() == null) {
					entry.getKey().delete();
				} else {
					Files.write(entry.getKey().toPath(), entry.getValue());
				}
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
		File folder = new File(AppEnvironment.paths.getAppFolder() + "workspaces/" + WORKSPACE);
		new File(folder.getPath() + ".ws-meta").delete();
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		folder.delete();
	}

	@Test
	public void positionZoomRotationAndWorkspaceAreBackOnTheNextStart() throws Exception {
		ActivityController<OfflineMapsActivity> first = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		CoreBuilder core = AppStarter.core(AppStarter.finishLoading(first.get()));
		MapCanvasView map = core.getViewport().getMapNavigation();

		// A new workspace is switched to at once, on the switch dialog's thread. The current
		// workspace changes before the switch moves the map to the new workspace's (empty) state,
		// so the wait is for the dialog's completion task, not for the change.
		WorkspaceManager workspaces = core.getPagesController();
		for (String name : new String[] {".ws-meta", ".ws-restore-maps", ".ws-user-menu-items"}) {
			File file = new File(AppEnvironment.paths.getAppFolder() + name);
			before.put(file, file.exists() ? Files.readAllBytes(file.toPath()) : null);
		}
		final boolean[] switched = new boolean[1];
		workspaces.createWorkspace(core.getContext(), map, WORKSPACE, new Task() {
			@Override
			public void execute() {
				switched[0] = true;
			}
		});
		long end = System.currentTimeMillis() + 30_000;
		while (!switched[0] && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertFalse(workspaces.isDefaultActive());

		map.moveToLocation(new AltitudePoint(15.5, 47.25), MapCanvasView.SOURCE_NONE);
		map.setScaleValue(map.getScale() * 4);
		double scale = map.getScale();
		core.getViewport().getRenderer().applyRotation(30f);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		turned(map);
		assertEquals(30f, map.getMapState().getAzimuth(), 0.01f);
		first.pause().stop().destroy();

		CoreBuilder next = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
		MapCanvasView restored = next.getViewport().getMapNavigation();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		turned(restored);
		assertEquals(47.25, restored.getCenter().getLatitude(), 1e-6);
		assertEquals(15.5, restored.getCenter().getLongitude(), 1e-6);
		assertEquals(scale, restored.getScale(), 1e-9);
		assertEquals(30f, restored.getMapState().getAzimuth(), 0.01f);
		assertEquals(WORKSPACE, next.getPagesController().getCurrentWorkspace().getName());
	}

	/** Waits until the map has turned to 30 degrees (a turn may go on in frames behind). */
	private static void turned(MapCanvasView map) throws InterruptedException {
		long end = System.currentTimeMillis() + 30_000;
		while (Math.abs(map.getMapState().getAzimuth() - 30f) > 0.01f && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}
