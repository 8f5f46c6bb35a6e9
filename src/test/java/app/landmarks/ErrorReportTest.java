/*
 * Runs the error report against a local AppServer over a temporary data folder. Each test starts
 * the app on the server's port, writes a log entry so there is something to send, and opens the
 * report dialog through the main menu's more entry. One test fills in the comment and email,
 * confirms, and checks that the server stores exactly one report holding both and that the core
 * keeps the email. The other checks that the log link starts a view intent allowed to read the
 * file.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.AppServer;

/**
 * J12: "report errors" in the main menu's help dialog sends the log with the typed comment and
 * email to the app's server (its stand-in), which stores the report.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	@Rule public TestRule menus = OpenedFiles.settledMenus();

	private AppServer server;
	private File data;

	@Before
	public void setUp() throws Exception {
		data = folder.newFolder("data");
		// The port given is 0; the port actually served is read back with getPort when the app is
		// started.
		server = new AppServer(0, data).start();
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared so the next test starts with no saved settings.
		ServerStart.clearSettings();
	}

	@Test
	public void theReportReachesTheServer() throws Exception {
		OfflineMapsActivity activity = ServerStart.start(server.getPort());
		CoreBuilder core = AppStarter.core(activity);
		AppLog.logValue(this, "something to report");

		ServerStart.mainMenu(core, StringResourceIds.core_button_more);
		ServerStart.choose(StringResourceIds.core_button_report_errors);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's first text field takes the comment and the second the email; the test
		// depends on that order.
		List<EditText> fields = ServerStart.findAll(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
		fields.get(0).setText("the map froze");
		fields.get(1).setText("someone@example.org");
		dialog.findViewById(android.R.id.button1).performClick();

		File errors = new File(data, "errors");
		// list() is null while the errors folder does not exist yet, so both checks are needed.
		assertTrue(ServerStart.await(() -> errors.list() != null && errors.list().length > 0));
		// the stand-in writes the report as it receives it: read it once its length settles
		MapFilesTest.settled(errors.listFiles()[0]);
		// A second file would mean the report was sent twice.
		assertEquals(1, errors.list().length);
		String report = new String(Files.readAllBytes(errors.listFiles()[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(report.contains("the map froze"));
		assertTrue(report.contains("someone@example.org"));
		// The typed email is also kept by the core, not only sent.
		assertEquals("someone@example.org", core.getUserEmail());
	}

	/** The log file's link in the report dialog opens it in a viewer that may read it. */
	@Test
	public void theLogOpensInAViewerThatMayReadIt() throws Exception {
		OfflineMapsActivity activity = ServerStart.start(server.getPort());
		CoreBuilder core = AppStarter.core(activity);
		AppLog.logValue(this, "something to report");
		ComponentName viewer = new ComponentName("test.viewer", "test.viewer.View");
		// Registers a viewer that answers VIEW for any type, so the intent started by the link can
		// resolve.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataType("*/*");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);

		ServerStart.mainMenu(core, StringResourceIds.core_button_more);
		ServerStart.choose(StringResourceIds.core_button_report_errors);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Empties the queue of activities started so far, so the next one read is the link's.
		while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
		}
		// the link shows the log file's path
		String log = AppLogger.getLastMessage();
		for (Button button : ServerStart.findAll(dialog.getWindow().getDecorView(), Button.class, new ArrayList<Button>())) {
			// Case-insensitive match of the whole log message against the start of the button's
			// text.
			if (button.getText().toString().regionMatches(true, 0, log, 0, log.length())) button.performClick();
		}
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		if (started == null) started = shadowOf(activity).getNextStartedActivity();
		// What was started is a wrapper; the viewer's own intent is its EXTRA_INTENT.
		started = started.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertTrue(started.getFlags() + "", (started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		dialog.dismiss();
	}
}
