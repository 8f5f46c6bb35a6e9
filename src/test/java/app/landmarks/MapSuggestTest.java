package app.landmarks;

import static org.junit.Assert.assertEquals;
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

/** J29: a map suggestion is posted to the app's server (its stand-in), which stores it and counts the maps it matches. */
@RunWith(RobolectricTestRunner.class)
public class MapSuggestTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private AppServer server;
  private File data;
  private Activity activity;
  private final StringBuilder heard = new StringBuilder();
  private final CountDownLatch done = new CountDownLatch(1);

  private final MapSuggestListener listener = new MapSuggestListener() {
    @Override public void onResult(ContextDispatcher host, ProgressDialog dialog, int found) { heard.append("found ").append(found); done.countDown(); }
    @Override public void onNoResult(ContextDispatcher host) { heard.append("none"); done.countDown(); }
    @Override public void onFailure(ContextDispatcher host) { heard.append("failure"); done.countDown(); }
    @Override public void onText(ContextDispatcher host, CharSequence text) { }
    @Override public void onEmpty(ContextDispatcher host) { heard.append("empty"); done.countDown(); }
  };

  @Before
  public void setUp() throws Exception {
    data = folder.newFolder("data");
    File maps = new File(data, "maps");
    maps.mkdirs();
    Files.write(new File(maps, "12_Alps topo.aqx").toPath(), "<aqx/>".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(maps, "13_City streets.aqx").toPath(), "<aqx/>".getBytes(StandardCharsets.UTF_8));
    server = new AppServer(0, data).start();
    Context context = RuntimeEnvironment.getApplication();
    AppEnvironment.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    Services.init(context);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() {
    try {
      server.stop();
    } catch (IllegalStateException alreadyStopped) {
    }
  }

  private String suggest(String url, String tags) throws Exception {
    AppEnvironment.registry.put("core.services.url", url);
    new MapSuggester(activity, StringResourceIds.maps_online_suggest).suggest(listener, tags, "6.1,45.2,6.4,45.0", "V-7");
    long end = System.currentTimeMillis() + 20_000;
    while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
      Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
    return heard.toString();
  }

  @Test
  public void suggestionIsStoredAndItsMatchesCounted() throws Exception {
    assertEquals("found 1", suggest("http://127.0.0.1:" + server.getPort(), "topo, hiking"));
    assertEquals("topo, hiking\tV-7\t6.1,45.2,6.4,45.0\n",
        new String(Files.readAllBytes(new File(data, "suggestions.txt").toPath()), StandardCharsets.UTF_8));
  }

  @Test
  public void noMatchingMapIsReportedAsNoResult() throws Exception {
    assertEquals("none", suggest("http://127.0.0.1:" + server.getPort(), "nautical"));
    assertTrue(new File(data, "suggestions.txt").isFile());
  }

  @Test
  public void serverDownIsReportedAsFailure() throws Exception {
    server.stop();
    assertEquals("failure", suggest("http://127.0.0.1:" + server.getPort(), "topo"));
  }
}
