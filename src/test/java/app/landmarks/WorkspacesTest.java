package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: a workspace is created and switched to, the default is switched back to, and the workspace is deleted. */
@RunWith(RobolectricTestRunner.class)
public class WorkspacesTest {

	@Test
	public void createSwitchAndDeleteAWorkspace() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		CoreBuilder core = AppStarter.core(activity);
		WorkspaceManager workspaces = core.getPagesController();
		MapCanvasView map = core.getViewport().getMapNavigation();
		NamedValue2 defaultWorkspace = workspaces.getDefaultWorkspace();
		UiContext ui = core.getUiContext();

		workspaces.createWorkspace(ui, map, "trip", null);
		waitFor(workspaces, "trip");
		NamedValue2 trip = workspaces.getCurrentWorkspace();
		assertTrue(workspaces.hasWorkspaces());
		assertTrue(trip.getValue().exists());
		// Leaving the default stored its state beside its folder.
		assertTrue(new File(defaultWorkspace.getValue().getNormalizedPath() + ".ws-meta").exists());

		workspaces.showSwitchMenu(ui, defaultWorkspace, map, null);
		waitFor(workspaces, defaultWorkspace.getName());
		assertTrue(new File(trip.getValue().getNormalizedPath() + ".ws-meta").exists());

		workspaces.showSwitchMenu(ui, trip, map, null);
		waitFor(workspaces, "trip");
		workspaces.confirmDelete(ui, trip, map, null);
		waitFor(workspaces, defaultWorkspace.getName());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(defaultWorkspace, workspaces.getCurrentWorkspace());
		assertFalse(workspaces.hasWorkspaces());
		assertFalse(trip.getValue().exists());
	}

	private static void waitFor(WorkspaceManager workspaces, String name) throws InterruptedException {
		long end = System.currentTimeMillis() + 10_000;
		while (!name.equals(workspaces.getCurrentWorkspace().getName()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(name, workspaces.getCurrentWorkspace().getName());
	}
}
