/*
 * Serves a push-settings file and per-device settings files from a temporary data folder through a
 * local AppServer, then starts the app against that server and checks the files it writes beside
 * its settings file. setUp deletes any stored push settings and their date file before each test,
 * and tearDown stops the server, clears the settings and deletes both files again, so each test
 * starts with none.
 */
package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowDialog;
import server.AppServer;

/**
 * J7: at its start the app fetches the newest push settings from the app's server (its
 * stand-in), stores them and applies them to its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Served as 3.conf, the same number as its version key; newerSettingsAreStoredAndApplied reads
   * both keys back from the registry.
   */
  private static final String PUSHED = "core.services.push_settings.version=3\ncore.test.pushed_value=7\n";

  private AppServer server;
  private File stored;
  private File date;

  @Before
  public void setUp() throws Exception {
    File push = folder.newFolder("data", "push");
    Files.write(new File(push, "3.conf").toPath(), PUSHED.getBytes(StandardCharsets.UTF_8));
    // The server serves from the data folder, parent of push; it is started with port 0 and the
    // port in use is read back through getPort when the app is started.
    server = new AppServer(0, push.getParentFile()).start();
    // The stored push settings and their date file sit in the same folder as the settings file.
    File settings = ServerStart.settingsFile().getParentFile();
    stored = new File(settings, "push_settings.conf");
    date = new File(settings, "push_settings.date");
    stored.delete();
    date.delete();
  }

  @After
  public void tearDown() {
    server.stop();
    ServerStart.clearSettings();
    stored.delete();
    date.delete();
  }

  /** J7: the about screen's update button fetches this device's settings into user_settings.conf (or drops it when the server has none) and asks for a restart. */
  @Test
  public void theAboutScreensUpdateStoresThisDevicesSettings() throws Exception {
    OfflineMapsActivity activity = ServerStart.start(server.getPort());
    String own = "core.services.url=http://127.0.0.1:" + server.getPort() + "\ncore.test.device_value=5\n";
    // The device's own settings are served under data/device, named by the device uid, and point
    // core.services.url back at this server.
    File device = new File(folder.getRoot(), "data/device/" + AppEnvironment.getDeviceUid() + ".conf");
    device.getParentFile().mkdirs();
    Files.write(device.toPath(), own.getBytes(StandardCharsets.UTF_8));
    ShellUi.dismissDialogs();

    ShellUi.clickMainMenuRow(activity, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_more));
    ShellUi.pick(ShadowDialog.getLatestDialog(), StringResourceIds.core_button_about);
    Thread.sleep(600);
    android.view.View about = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    ShellUi.click(about, "Update settings from server");
    String restart = ResourceStrings.getString(StringResourceIds.core_toolkit_message_restart_application_s);
    assertTrue(ServerStart.await(() -> ShellUi.dialogTexts().contains(restart)));
    // The fetched device settings must be stored byte for byte as the settings file.
    assertArrayEquals(own.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(ServerStart.settingsFile().toPath()));

    // the server holds no settings for this device any more: its user_settings.conf goes
    device.delete();
    ShellUi.click(about, "Update settings from server");
    assertTrue(ServerStart.await(() -> !ServerStart.settingsFile().exists()));
  }

  @Test
  public void newerSettingsAreStoredAndApplied() throws Exception {
    ServerStart.start(server.getPort());

    // On start the pushed text is stored unchanged and the date file is written, and the registry
    // then holds both pushed values.
    assertArrayEquals(PUSHED.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(stored.toPath()));
    assertTrue(date.exists());
    assertEquals(7, AppEnvironment.registry.getInt("core.test.pushed_value", 0));
    assertEquals(3, AppEnvironment.registry.getInt("core.services.push_settings.version", 0));
  }
}
