package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.AppServer;

/** J12: the error report dialog sends the log with the comment and email to the app's server (its stand-in here). */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	private AppServer server;
	private File data;

	@Before
	public void setUp() throws Exception {
		data = folder.newFolder("data");
		server = new AppServer(0, data).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theReportReachesTheServer() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		CoreBuilder core = AppStarter.core(activity);
		AppEnvironment.registry.put("core.services.url", "http://127.0.0.1:" + server.getPort());
		AppLog.logValue(this, "something to report");

		ErrorReportDialog dialog = new ErrorReportDialog(core, activity);
		dialog.show();
		dialog.sendReport("the map froze", "someone@example.org");
		shadowOf(Looper.getMainLooper()).idle();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

		File errors = new File(data, "errors");
		long end = System.currentTimeMillis() + 10_000;
		while ((errors.list() == null || errors.list().length == 0) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, errors.list().length);
		String report = new String(Files.readAllBytes(errors.listFiles()[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(report.contains("the map froze"));
		assertTrue(report.contains("someone@example.org"));
		assertEquals("someone@example.org", core.getUserEmail());
	}
}
