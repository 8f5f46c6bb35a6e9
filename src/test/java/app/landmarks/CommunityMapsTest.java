package app.landmarks;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import server.AppServer;

/**
 * J28, the community list: a map id the app's server (its stand-in) doesn't know gives the
 * server's text (the list and a map's fetch from the start are in OnlineMapsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityMapsTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static final String AQX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<aqx version=\"1\"><name>Alps</name></aqx>";

  private AppServer server;
  private Activity activity;
  private byte[] data;
  private final StringBuilder text = new StringBuilder();
  private final CountDownLatch done = new CountDownLatch(1);

  private final MapResponseListener listener = new MapResponseListener() {
    @Override public void onMapData(ContextDispatcher host, byte[] bytes) { data = bytes; done.countDown(); }
    @Override public void onText(ContextDispatcher host, CharSequence message) { text.append(message); done.countDown(); }
    @Override public void onEmpty(ContextDispatcher host) { text.append("empty"); done.countDown(); }
  };

  @Before
  public void setUp() throws Exception {
    File maps = folder.newFolder("data", "maps");
    Files.write(new File(maps, "12_Alps topo.aqx").toPath(), AQX.getBytes(StandardCharsets.UTF_8));
    Files.write(new File(maps, "13_City streets.aqx").toPath(), AQX.getBytes(StandardCharsets.UTF_8));
    server = new AppServer(0, maps.getParentFile()).start();
    Context context = RuntimeEnvironment.getApplication();
    AppEnvironment.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    Services.init(context);
    AppEnvironment.registry.put("core.services.url", "http://127.0.0.1:" + server.getPort());
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private void fetch(int id) throws Exception {
    new MapFetcher(StringResourceIds.maps_community_list_title).fetch(activity, listener, new MapFileInfo(id));
    long end = System.currentTimeMillis() + 20_000;
    while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
      Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void anUnknownMapGivesTheServersText() throws Exception {
    fetch(99);
    assertTrue(text.toString(), text.toString().contains("no map 99"));
  }
}
