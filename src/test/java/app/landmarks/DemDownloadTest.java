/*
 * Checks how a DEM view fills missing 0.1-degree chunks from a local server. Each test writes
 * chunk files into the served dem folder and starts the app environment with core.services.url
 * pointing at the server. It asks a DemStoreManager rooted in a fresh folder for a view and calls
 * startDownload with a map canvas near the chunks. It then polls every 20 ms, for at most 20
 * seconds, until the downloader has no pending tasks and the values are readable, and compares
 * what the view returns.
 */
package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.AppServer;

/**
 * J32: missing 0.1-degree DEM chunks are downloaded from the app's server (its stand-in) while the
 * map canvas shows the place: 200 stores the chunk sent, 204 a chunk at sea level, 404 a chunk without data.
 */
@RunWith(RobolectricTestRunner.class)
public class DemDownloadTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Degrees to the view's integer coordinates in units of 1E-7 degree, rounded: 6.15 gives
   * 61500000.
   */
  private static int e7(double degrees) {
    return (int) Math.round(degrees * 1E7);
  }

  @Test
  public void missingChunksAreDownloadedAndStoredByReply() throws Exception {
    File data = folder.newFolder("data");
    File chunks = new File(data, "dem");
    chunks.mkdirs();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    DataOutputStream chunk = new DataOutputStream(body);
    for (int value : new int[] {1, 16, 0, 0, 812, 812, 0, 0}) {
      chunk.writeShort(value);
    }
    // Served for the point at 6.15 E, 45.25 N, where 812 is asserted after the download. The empty
    // 62_452 below covers 6.25 E and gives sea level; 6.35 E has no file at all.
    Files.write(new File(chunks, "61_452").toPath(), body.toByteArray());
    new File(chunks, "62_452").createNewFile();
    AppServer server = new AppServer(0, data).start();
    try {
      Context context = RuntimeEnvironment.getApplication();
      AppEnvironment.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
      Services.init(context);
      MapCanvasView canvas = new MapCanvasView(context, new GeoPoint(6.25, 45.25));
      // Set before startDownload, so the downloads go to the local server's port.
      AppEnvironment.registry.put("core.services.url", "http://127.0.0.1:" + server.getPort());
      File dem = folder.newFolder("dem");
      DemView view = DemStoreManager.create(dem.getPath() + "/").requestInstance("test");
      view.startDownload(canvas);

      // Before the downloads end, nothing is known for any of the three chunks.
      assertTrue(Float.isNaN(view.valueAt(e7(6.15), e7(45.25))));
      assertNull(view.getElevations(e7(6.25), e7(45.25)));
      assertNull(view.getElevations(e7(6.35), e7(45.25)));
      // Bounded so that a stalled download ends in failed assertions instead of hanging the test.
      long end = System.currentTimeMillis() + 20_000;
      while ((view.getDownloader().hasPendingTasks() || Float.isNaN(view.valueAt(e7(6.15), e7(45.25))))
          && System.currentTimeMillis() < end) {
        Thread.sleep(20);
      }

      assertEquals(812f, view.valueAt(e7(6.15), e7(45.25)), 0f);
      assertArrayEquals(new int[][] {{0}}, view.getElevations(e7(6.25), e7(45.25)));
      // A chunk without data reads as -32768 in the grid and as NaN as a single value.
      assertArrayEquals(new int[][] {{-32768}}, view.getElevations(e7(6.35), e7(45.25)));
      assertTrue(Float.isNaN(view.valueAt(e7(6.35), e7(45.25))));
      assertTrue(new File(dem, "N40E000.AQE").isFile());
      view.detach();
    } finally {
      server.stop();
    }
  }

  @Test
  public void aChunkOfWideSamplesIsReadToItsLastSample() throws Exception {
    File data = folder.newFolder("data");
    File chunks = new File(data, "dem");
    chunks.mkdirs();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    DataOutputStream chunk = new DataOutputStream(body);
    // 2 x 2 samples of 20 bits over a base of 800: 1, 2, 3, 4, row by row, in 10 bytes
    for (int value : new int[] {1, 16, 2, 2, 800, 0, 20, 0}) {
      chunk.writeShort(value);
    }
    byte[] samples = new byte[10];
    // Packs the four 20-bit samples most significant bit first: bit / 20 + 1 is the sample's value
    // and 19 - bit % 20 picks its bit. So bit 19, the low bit of sample 1, sets 0x80 >> 3 in byte
    // 2.
    for (int bit = 0; bit < 80; bit++) {
      if (((bit / 20 + 1) >> (19 - bit % 20) & 1) != 0) samples[bit / 8] |= 0x80 >> (bit % 8);
    }
    chunk.write(samples);
    Files.write(new File(chunks, "61_452").toPath(), body.toByteArray());
    AppServer server = new AppServer(0, data).start();
    try {
      Context context = RuntimeEnvironment.getApplication();
      AppEnvironment.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
      Services.init(context);
      MapCanvasView canvas = new MapCanvasView(context, new GeoPoint(6.15, 45.25));
      AppEnvironment.registry.put("core.services.url", "http://127.0.0.1:" + server.getPort());
      DemView view = DemStoreManager.create(folder.newFolder("dem").getPath() + "/").requestInstance("test");
      view.startDownload(canvas);
      long end = System.currentTimeMillis() + 20_000;
      while ((view.getElevations(e7(6.15), e7(45.25)) == null || view.getDownloader().hasPendingTasks())
          && System.currentTimeMillis() < end) {
        Thread.sleep(20);
      }

      // Each value is the base of 800 plus its sample; the inner arrays pair samples 1 and 3, then
      // 2 and 4.
      assertArrayEquals(new int[][] {{801, 803}, {802, 804}}, view.getElevations(e7(6.15), e7(45.25)));
      view.detach();
    } finally {
      server.stop();
    }
  }
}
