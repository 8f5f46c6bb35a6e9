/*
 * Starts the app and moves the map to a fixed point. Then, for each of five action codes, it adds
 * the action to the main menu through the custom submenu, clicks the row that appears and checks
 * the clipboard or the intent that follows. pickAndClick, added and next keep no state of their
 * own. The items and before fields exist only so the @After method can restore the workspace's
 * menu item file, which each pick changes. Each check must directly follow its pick, since next
 * takes only the next started intent.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J15: location items picked from the custom menu's add row copy the map centre (also as a geohash),
 * share it and open it with a web map (LocationMenuController, MapLinkActions, ShareLocationAction).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationActionsTest {
	/**
	 * Stays null until the test has found the workspace, so the restore step does nothing if
	 * startup failed.
	 */
	private File items;
	private byte[] before;

	/** The picked items are kept in the default workspace's item file: it is put back. */
	@After
	public void restoreTheItems() throws Exception {
		if (items == null) return;
		// When before is null the file did not exist beforehand, so the file the picks created is
		// deleted rather than rewritten.
		if (before == null) items.delete();
		else Files.write(items.toPath(), before);
	}

	@Test
	public void theCentreIsCopiedSharedAndOpenedWith() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		CoreBuilder core = AppStarter.core(activity);
		// The file's path is the workspace's normalized path with the suffix appended.
		items = new File(core.getPagesController().getCurrentWorkspace().getValue().getNormalizedPath() + ".ws-user-menu-items");
		before = items.exists() ? Files.readAllBytes(items.toPath()) : null;
		ShellUi.dismissDialogs();
		// AltitudePoint takes longitude first, as elsewhere in these tests: -75.71914 is the
		// longitude and 38.42053 the latitude.
		core.getViewport().getMapNavigation().moveToLocation(new AltitudePoint(-75.71914, 38.42053), 0);
		ShellUi.settle();
		// The expected strings are built from the centre read back after settling, not from the
		// values passed in, so they match whatever the map actually holds.
		AltitudePoint centre = core.getViewport().getMapNavigation().getCenter();
		String latitude = StringUtils.formatDecimal(centre.getLatitude());
		String longitude = StringUtils.formatDecimal(centre.getLongitudeNoWrap());

		pickAndClick(activity, core, "CPLL");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy is latitude, a comma and a space, then longitude, each formatted by
		// formatDecimal.
		assertEquals(latitude + ", " + longitude, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		pickAndClick(activity, core, "CPCG");
		assertEquals("dqf4sfppb", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		pickAndClick(activity, core, "SHRE");
		Intent shared = next(activity);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		// The share text is only required to contain the latitude string; the whole text is the
		// failure message.
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains(latitude));

		// In the primary format, as the coordinates panel shows it.
		pickAndClick(activity, core, "SHRF");
		shared = next(activity);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		String primary = AppEnvironment.session.getLocation().formatPoint(centre);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains(primary));

		pickAndClick(activity, core, "OWMO");
		Intent opened = next(activity);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(opened.getDataString(), opened.getDataString().startsWith("https://www.openstreetmap.org/#map="));
		// The view link must end in /latitude/longitude, using the same strings as the clipboard
		// check.
		assertTrue(opened.getDataString(), opened.getDataString().endsWith("/" + latitude + "/" + longitude));
	}

	/** Picks the action from the list the custom menu's add row offers, then clicks the row it added to the main menu. */
	private static void pickAndClick(OfflineMapsActivity activity, CoreBuilder core, String action) throws Exception {
		CustomMenuController menu = core.getViewport().getViewport();
		Thread.sleep(600);
		ShellUi.clickMainMenuRow(activity, ResourceStrings.getString(StringResourceIds.core_custom_submenu_item));
		// The action is chosen by its packed code, the same int that added compares with the menu
		// item ids.
		ShellUi.pick(ShadowDialog.getLatestDialog(), StringUtils.packChars(action));
		// The wait ends once the item is in submenu and its MenuItem is also in itemSection's
		// items, so the click below can find the row by its title.
		assertTrue(action, ServerStart.await(() -> added(menu, action) != null && menu.itemSection.getItems().contains(added(menu, action).getMenuItem())));
		ShellUi.clickMainMenuRow(activity, added(menu, action).getMenuItem().getTitle().toString());
	}

	private static UserMenuItem added(CustomMenuController menu, String action) {
		for (UserMenuItem item : menu.submenu) {
			// == compares the packed int code with the item's id.
			if (item.getMenuItem().getId() == StringUtils.packChars(action)) return item;
		}
		return null;
	}

	/** The started intent, taken out of a chooser. */
	private static Intent next(OfflineMapsActivity activity) {
		// The application's shadow is checked first, then the activity's; the assertion fails if
		// neither recorded a started activity.
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		if (started == null) started = shadowOf(activity).getNextStartedActivity();
		assertNotNull(started);
		// When the intent is a chooser, the wrapped intent under EXTRA_INTENT is the one returned,
		// since it carries the action, text and data the test checks.
		if (Intent.ACTION_CHOOSER.equals(started.getAction())) started = started.getParcelableExtra(Intent.EXTRA_INTENT);
		return started;
	}
}
