package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J15: the custom menu's location items copy the map centre, share it and open it with a web
 * map (LocationMenuController, MapLinkActions, ShareLocationAction).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationActionsTest {

	@Test
	public void theCentreIsCopiedSharedAndOpenedWith() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		CoreBuilder core = AppStarter.core(activity);
		AltitudePoint centre = core.getViewport().getMapNavigation().getCenter();
		String latitude = StringUtils.formatDecimal(centre.getLatitude());
		String longitude = StringUtils.formatDecimal(centre.getLongitudeNoWrap());

		click(core, "CPLL");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(latitude + ", " + longitude, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		click(core, "SHRE");
		Intent shared = next(activity);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains(latitude));

		// In the primary format, as the coordinates panel shows it.
		click(core, "SHRF");
		shared = next(activity);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		String primary = AppEnvironment.session.getLocation().formatPoint(centre);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains(primary));

		click(core, "OWMO");
		Intent opened = next(activity);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(opened.getDataString(), opened.getDataString().startsWith("https://www.openstreetmap.org/#map="));
		assertTrue(opened.getDataString(), opened.getDataString().endsWith("/" + latitude + "/" + longitude));
	}

	private static void click(CoreBuilder core, String action) {
		MenuPanel panel = core.getViewport().getPositionController();
		UserMenuItem item = (UserMenuItem) EventDispatcher.fireForResult(core.getViewport().getViewport().getEvents().itemRequest, panel, Integer.valueOf(StringUtils.packChars(action)), new PrefStore());
		assertNotNull(action, item);
		((IconMenuItem) item.getMenuItem()).click(panel, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The started intent, taken out of a chooser. */
	private static Intent next(OfflineMapsActivity activity) {
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		if (started == null) started = shadowOf(activity).getNextStartedActivity();
		assertNotNull(started);
		if (Intent.ACTION_CHOOSER.equals(started.getAction())) started = started.getParcelableExtra(Intent.EXTRA_INTENT);
		return started;
	}
}
