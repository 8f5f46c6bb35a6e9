package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.AppServer;

/**
 * J7: push settings fetched from the app's server (its stand-in on this machine). The updater
 * runs once per process, so one update is made here.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private AppServer server;
  private Context context;
  private byte[] received;

  private final PushSettingsListener listener = new PushSettingsListener() {
    @Override public void onSettingsReceived(ContextDispatcher host, byte[] bytes) { received = bytes; }
    @Override public void onText(ContextDispatcher host, CharSequence text) { }
    @Override public void onEmpty(ContextDispatcher host) { }
  };

  @Before
  public void setUp() throws Exception {
    context = RuntimeEnvironment.getApplication();
    AppEnvironment.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    new File(AppEnvironment.paths.getAppFolder(), "push_settings.date").delete();
    new File(AppEnvironment.paths.getAppFolder(), "push_settings.conf").delete();
    File push = folder.newFolder("data", "push");
    Files.write(new File(push, "3.conf").toPath(), "map.canvas.debug=true\n".getBytes(StandardCharsets.UTF_8));
    server = new AppServer(0, push.getParentFile()).start();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void newerSettingsAreStoredAndHandedOn() throws Exception {
    AppEnvironment.registry.put("core.services.url", "http://127.0.0.1:" + server.getPort());
    AppEnvironment.registry.put("core.services.push_settings.version", "1");
    new PushSettingsUpdater(context).updateOnBackgroundThread(listener, 2);

    byte[] expected = "map.canvas.debug=true\n".getBytes(StandardCharsets.UTF_8);
    assertArrayEquals(expected, received);
    assertArrayEquals(expected, Files.readAllBytes(new File(AppEnvironment.paths.getAppFolder(), "push_settings.conf").toPath()));
    assertTrue(new File(AppEnvironment.paths.getAppFolder(), "push_settings.date").exists());
  }
}
