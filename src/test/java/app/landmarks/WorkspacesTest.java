package app.landmarks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J9: from the workspace menu (the main menu's workspace row) a workspace is created (and switched to), the default is chosen
 * again, and the workspace is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspacesTest {

	@Test
	public void createSwitchAndDeleteAWorkspaceFromTheMenu() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		CoreBuilder core = AppStarter.core(activity);
		final WorkspaceManager workspaces = core.getPagesController();
		NamedValue2 defaultWorkspace = workspaces.getDefaultWorkspace();

		// Create: the menu's positive button opens the name form.
		openWorkspaceMenu(activity, workspaces);
		click(latest(), android.R.id.button1);
		Dialog form = latest();
		find(form.getWindow().getDecorView(), EditText.class).setText("trip");
		click(form, android.R.id.button1);
		waitFor(workspaces, "trip");
		NamedValue2 trip = workspaces.getCurrentWorkspace();
		assertTrue(trip.getValue().exists());
		// Leaving the default stored its state beside its folder.
		assertTrue(appears(new File(defaultWorkspace.getValue().getNormalizedPath() + ".ws-meta")));

		// Switch: the default is the menu's first row.
		openWorkspaceMenu(activity, workspaces);
		ListView rows = find(latest().getWindow().getDecorView(), ListView.class);
		// the row's folder size line is as wide as its path (it was 0 px wide)
		assertTrue(((WorkspaceItemView) rows.getChildAt(0)).contentLayout.getChildAt(2).getWidth() > 0);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		waitFor(workspaces, defaultWorkspace.getName());
		assertTrue(appears(new File(trip.getValue().getNormalizedPath() + ".ws-meta")));

		// Delete: offered while a workspace other than the default is current.
		openWorkspaceMenu(activity, workspaces);
		ListView offered = find(latest().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < offered.getAdapter().getCount(); i++) {
			Object row = offered.getAdapter().getItem(i);
			if (row instanceof ListItem && ((ListItem) row).getAs(NamedValue2.class) == trip) offered.performItemClick(null, i, i);
		}
		waitFor(workspaces, trip.getName());
		openWorkspaceMenu(activity, workspaces);
		click(latest(), android.R.id.button3);
		click(latest(), android.R.id.button1);
		waitFor(workspaces, defaultWorkspace.getName());
		settle();
		assertSame(defaultWorkspace, workspaces.getCurrentWorkspace());
		// The menu no longer offers it.
		openWorkspaceMenu(activity, workspaces);
		ListView left = find(latest().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < left.getAdapter().getCount(); i++) {
			Object row = left.getAdapter().getItem(i);
			if (row instanceof ListItem) assertFalse(((ListItem) row).getAs(NamedValue2.class) == trip);
		}
		assertFalse(java.util.Arrays.toString(new File(trip.getValue().getNormalizedPath()).list()), trip.getValue().exists());
	}

	/** A workspace in a folder outside the workspaces root, deleted in the same session, leaves no pointer file to bring it back. */
	@Test
	public void aWorkspaceOutsideTheRootLeavesNoPointerOnceDeleted() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		WorkspaceManager workspaces = AppStarter.core(activity).getPagesController();
		NamedValue2 defaultWorkspace = workspaces.getDefaultWorkspace();
		File away = java.nio.file.Files.createTempDirectory("away").toFile();
		File pointer = new File(AppEnvironment.paths.getAppFolder() + "workspaces/" + away.getName());

		openWorkspaceMenu(activity, workspaces);
		click(latest(), android.R.id.button1);
		Dialog form = latest();
		find(form.getWindow().getDecorView(), EditText.class).setText(away.getAbsolutePath());
		click(form, android.R.id.button1);
		waitFor(workspaces, away.getName());
		assertTrue(pointer.exists());

		openWorkspaceMenu(activity, workspaces);
		click(latest(), android.R.id.button3);
		click(latest(), android.R.id.button1);
		waitFor(workspaces, defaultWorkspace.getName());
		settle();
		assertFalse(pointer.exists());
	}

	/** The main menu shows the current workspace's name; its row opens the workspace menu. */
	private static void openWorkspaceMenu(OfflineMapsActivity activity, WorkspaceManager workspaces) throws InterruptedException {
		ShellUi.clickMainMenuRow(activity, workspaces.getCurrentWorkspace().getName());
		settle();
	}

	/** The meta file is written once the switch's listeners have run, after the workspace changed. */
	private static boolean appears(File file) throws InterruptedException {
		long end = System.currentTimeMillis() + 30_000;
		while (!file.exists() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return file.exists();
	}

	private static Dialog latest() throws InterruptedException {
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void click(Dialog dialog, int button) throws InterruptedException {
		View view = dialog.findViewById(button);
		assertNotNull(view);
		view.performClick();
		settle();
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void waitFor(WorkspaceManager workspaces, String name) throws InterruptedException {
		long end = System.currentTimeMillis() + 30_000;
		// A folder left by another test gives the new workspace a numbered name.
		while (!workspaces.getCurrentWorkspace().getName().startsWith(name) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(workspaces.getCurrentWorkspace().getName(), workspaces.getCurrentWorkspace().getName().startsWith(name));
	}
}
