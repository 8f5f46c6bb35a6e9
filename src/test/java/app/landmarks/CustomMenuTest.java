package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J10: a custom menu shortcut to an intent is picked from the add-item list, filled in through
 * IntentEditDialog, kept in the workspace's item file and launches its app when clicked; a
 * shortcut to an app picked from the same list launches the app from the main menu, and each
 * workspace keeps its own items.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomMenuTest {
	/** The default workspace's item file with what it held, and a workspace the test made. */
	private File items;
	private byte[] before;
	private File made;

	@After
	public void putBackTheItemsAndRemoveTheWorkspace() throws Exception {
		if (items != null) {
			if (before == null) items.delete();
			else java.nio.file.Files.write(items.toPath(), before);
		}
		if (made != null) {
			new File(made.getPath() + ".ws-meta").delete();
			remove(made);
		}
	}

	private static void remove(File file) {
		File[] files = file.listFiles();
		if (files != null) for (File child : files) remove(child);
		file.delete();
	}

	private void keepItems(CoreBuilder core) throws Exception {
		items = new File(core.getPagesController().getCurrentWorkspace().getValue().getNormalizedPath() + ".ws-user-menu-items");
		before = items.exists() ? java.nio.file.Files.readAllBytes(items.toPath()) : null;
	}

	@Test
	public void anIntentShortcutIsEditedSavedAndLaunched() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		CoreBuilder core = AppStarter.core(activity);
		keepItems(core);
		CustomMenuController controller = core.getViewport().getViewport();
		assertNotNull("the custom items are loaded at start", controller.submenu);
		int before = controller.submenu.size();
		int sectionBefore = controller.itemSection.getItems().size();

		// The add-item row lists what the providers offer; the saved-intent entry is picked.
		pickOffered(activity, "SINT");

		Dialog editor = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && findAll(dialog.getWindow().getDecorView(), new java.util.ArrayList<EditText>()).size() == 3) editor = dialog;
		}
		assertNotNull(editor);
		EditText packageField = findAll(editor.getWindow().getDecorView(), new java.util.ArrayList<EditText>()).get(0);
		packageField.setText(activity.getPackageName());
		editor.findViewById(android.R.id.button1).performClick();
		settle();

		assertTrue(ServerStart.await(() -> items.exists() && controller.submenu.size() > before));
		assertEquals(before + 1, controller.submenu.size());
		// Reloading the list replaces its rows in the menu rather than adding them again.
		assertEquals(sectionBefore + 1, controller.itemSection.getItems().size());
		UserMenuItem shortcut = null;
		for (UserMenuItem item : controller.submenu) {
			if (activity.getPackageName().equals(item.getExtras().getString("str-int-pkg"))) shortcut = item;
		}
		assertNotNull(shortcut);
		assertEquals(activity.getPackageName(), launch(activity, shortcut).getComponent().getPackageName());
	}

	@Test
	public void anAppShortcutIsPickedLaunchedAndKeptPerWorkspace() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		CoreBuilder core = AppStarter.core(activity);
		CustomMenuController controller = core.getViewport().getViewport();
		WorkspaceManager workspaces = core.getPagesController();
		keepItems(core);
		NamedValue2 defaultWorkspace = workspaces.getDefaultWorkspace();
		// The add-item row lists the launcher apps; the app picked becomes an item that starts it.
		pickOffered(activity, "SAPP");
		assertTrue(ServerStart.await(() -> appItem(controller) != null && controller.itemSection.getItems().contains(appItem(controller).getMenuItem())));
		UserMenuItem shortcut = appItem(controller);
		assertEquals(OfflineMapsActivity.class.getName(), launch(activity, shortcut).getComponent().getClassName());

		workspaces.createWorkspace(core.getUiContext(), core.getViewport().getMapNavigation(), "shortcuts", null);
		settle();
		assertTrue(workspaces.getCurrentWorkspace().getName().startsWith("shortcuts"));
		made = new File(workspaces.getCurrentWorkspace().getValue().getNormalizedPath());
		assertNull("a new workspace starts with the default items", appItem(controller));

		workspaces.showSwitchMenu(core.getUiContext(), defaultWorkspace, core.getViewport().getMapNavigation(), null);
		settle();
		assertSame(defaultWorkspace, workspaces.getCurrentWorkspace());
		assertNotNull(appItem(controller));
	}

	@Test
	public void aWorkspaceRestoredBeforeAnyListWasLoadedLoadsItsItems() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		CoreBuilder core = AppStarter.core(activity);
		CustomMenuController controller = core.getViewport().getViewport();
		WorkspaceManager workspaces = core.getPagesController();
		controller.registerItems(controller.itemSection, controller.submenu);
		controller.submenu = null;

		controller.onEvent(workspaces.getEvents().restoringEvent, new EventArgs(workspaces.getCurrentWorkspace()));
		assertNotNull(controller.submenu);
	}

	/** Clicks the shortcut's row in the main menu: the activity it starts (the start's permission request set aside). */
	private static Intent launch(OfflineMapsActivity activity, UserMenuItem shortcut) throws InterruptedException {
		while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
		}
		// The menu's header shows the app's name too: the shortcut is the row showing its title.
		android.view.View row = null;
		for (int i = 0; i < 3 && row == null; i++) {
			activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
			settle();
			for (MenuRowView shown : findAll(activity.getWindow().getDecorView(), new java.util.ArrayList<MenuRowView>(), MenuRowView.class)) {
				if (shown.isShown() && shortcut.getMenuItem().getTitle().toString().equals(shown.getTitle().getText().toString())) row = shown;
			}
		}
		assertNotNull(row);
		row.performClick();
		settle();
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		return started;
	}

	/** Clicks the main menu's add row and picks the offered entry of the type. */
	private static void pickOffered(OfflineMapsActivity activity, String type) throws InterruptedException {
		ShellUi.clickMainMenuRow(activity, ResourceStrings.getString(StringResourceIds.core_custom_submenu_item));
		// The entries are gathered behind a progress dialog; the list shows once they are in.
		for (int i = 0; i < 50 && ShellUi.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class) == null; i++) settle();
		// the empty header between "None" and "Hide menu" is a thin separator
		android.view.View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertTrue(ShellUi.find(list, GroupHeader.class).getHeight() < 20);
		ShellUi.pick(ShadowDialog.getLatestDialog(), StringUtils.packChars(type));
		settle();
	}

	private static UserMenuItem appItem(CustomMenuController controller) {
		for (UserMenuItem item : controller.submenu) {
			if (item.getExtras().getString("str-act-pkg") != null) return item;
		}
		return null;
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static java.util.List<EditText> findAll(android.view.View view, java.util.List<EditText> out) {
		return findAll(view, out, EditText.class);
	}

	private static <T extends android.view.View> java.util.List<T> findAll(android.view.View view, java.util.List<T> out, Class<T> type) {
		if (type.isInstance(view)) out.add(type.cast(view));
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) findAll(group.getChildAt(i), out, type);
		}
		return out;
	}
}
