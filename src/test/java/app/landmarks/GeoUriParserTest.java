package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * J14: links other apps send to the running app: a geo: URI becomes a waypoint the map moves to, a
 * map link opens the search with its place, a short link is resolved to the map link it stands
 * for; a malformed geo: URI is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoUriParserTest {
	private HttpServer shortener;

	@After
	public void clear() {
		if (shortener != null) shortener.stop(0);
		removeWaypoints(new File(AppEnvironment.paths.getAppFolder()));
	}

	@Test
	public void geoUrisMapLinksAndShortLinksAreShown() throws Exception {
		// Stands in for a link shortener: every link redirects to a map link.
		shortener = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		shortener.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Location", "https://www.google.com/maps/place/Leoben");
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		shortener.start();
		ActivityController<OfflineMapsActivity> controller = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		CoreBuilder core = AppStarter.core(AppStarter.finishLoading(controller.get()));
		ShellUi.dismissDialogs();

		// A geo: URI without coordinates stands for the point 0,0.
		view(controller, "geo:,");
		long end = System.currentTimeMillis() + 30_000;
		while (findWaypoint(new File(AppEnvironment.paths.getAppFolder())) == null && System.currentTimeMillis() < end) ShellUi.settle();
		assertNotNull("the waypoint was saved", findWaypoint(new File(AppEnvironment.paths.getAppFolder())));
		AltitudePoint centre = core.getViewport().getMapNavigation().getCenter();
		assertEquals(0.0, centre.getLatitude(), 1e-6);
		assertEquals(0.0, centre.getLongitude(), 1e-6);

		view(controller, "https://www.google.com/maps/place/Graz");
		end = System.currentTimeMillis() + 30_000;
		while (!ShellUi.dialogTexts().contains("Graz") && System.currentTimeMillis() < end) ShellUi.settle();
		assertTrue(ShellUi.dialogTexts().toString(), ShellUi.dialogTexts().contains("Graz"));
		ShellUi.dismissDialogs();

		view(controller, "http://localhost:" + shortener.getAddress().getPort() + "/goo.gl/maps/x7Yz");
		end = System.currentTimeMillis() + 30_000;
		while (!ShellUi.dialogTexts().contains("Leoben") && System.currentTimeMillis() < end) ShellUi.settle();
		assertTrue(ShellUi.dialogTexts().toString(), ShellUi.dialogTexts().contains("Leoben"));
		ShellUi.dismissDialogs();

		ShadowToast.reset();
		view(controller, "geo:north-east");
		assertEquals(ResourceStrings.getString(StringResourceIds.core_toolkit_error_unknown) + ": geo:north-east", ShadowToast.getTextOfLatestToast());
	}

	private static void view(ActivityController<OfflineMapsActivity> controller, String uri) throws InterruptedException {
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		for (int i = 0; i < 5; i++) ShellUi.settle();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** The waypoint file a location without a label is saved to ("Ext. N"). */
	private static File findWaypoint(File dir) {
		File[] files = dir.listFiles();
		if (files == null) return null;
		for (File file : files) {
			File found = file.isDirectory() ? findWaypoint(file) : file.getName().startsWith("Ext. ") && file.getName().endsWith(".wpt") ? file : null;
			if (found != null) return found;
		}
		return null;
	}

	private static void removeWaypoints(File dir) {
		for (File file = findWaypoint(dir); file != null; file = findWaypoint(dir)) file.delete();
	}
}
