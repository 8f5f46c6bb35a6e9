package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.AppServer;

/**
 * J32: elevations come from the SRTM .hgt files of the DEM folder, and missing 0.1-degree chunks
 * are downloaded from the app's server (its stand-in): 200 stores the chunk sent, 204 a chunk at
 * sea level, 404 a chunk without data.
 */
@RunWith(RobolectricTestRunner.class)
public class DemElevationTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static int e7(double degrees) {
    return (int) Math.round(degrees * 1E7);
  }

  /** N45E006.hgt, 3 arc-seconds: the sample at column c, r rows up from the south edge, is 100 + c + 3 r metres. */
  private static void writeHgt(File file) throws Exception {
    OutputStream out = new FileOutputStream(file);
    byte[] row = new byte[2 * 1201];
    for (int r = 1200; r >= 0; r--) {
      for (int c = 0; c < 1201; c++) {
        int value = 100 + c + 3 * r;
        row[2 * c] = (byte) (value >> 8);
        row[2 * c + 1] = (byte) value;
      }
      out.write(row);
    }
    out.close();
  }

  @Test
  public void localHgtGivesTheElevationBetweenItsSamples() throws Exception {
    File dem = folder.newFolder("dem");
    writeHgt(new File(dem, "N45E006.hgt"));
    DemView view = DemStoreManager.create(dem.getPath() + "/").requestInstance2("test");

    // 6.5 E is column 600, 45.25 N is 300 rows up; 6.50125 E lies halfway between two columns.
    assertEquals(1600f, view.valueAt(e7(6.5), e7(45.25)), 0.01f);
    assertEquals(1601.5f, view.valueAt(e7(6.50125), e7(45.25)), 0.01f);
    assertTrue(Float.isNaN(view.valueAt(e7(8.5), e7(45.25))));
    view.detach();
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
    Files.write(new File(chunks, "61_452").toPath(), body.toByteArray());
    new File(chunks, "62_452").createNewFile();
    AppServer server = new AppServer(0, data).start();
    try {
      MapCanvasView canvas = AppStarter.core(AppStarter.start(new Intent())).getViewport().getMapNavigation();
      AppEnvironment.registry.put("core.services.url", "http://127.0.0.1:" + server.getPort());
      File dem = folder.newFolder("dem");
      DemView view = DemStoreManager.create(dem.getPath() + "/").requestInstance2("test");
      view.startDownload(canvas);

      assertTrue(Float.isNaN(view.valueAt(e7(6.15), e7(45.25))));
      assertNull(view.getElevations(e7(6.25), e7(45.25)));
      assertNull(view.getElevations(e7(6.35), e7(45.25)));
      long end = System.currentTimeMillis() + 20_000;
      while ((view.getDownloader().hasPendingTasks() || Float.isNaN(view.valueAt(e7(6.15), e7(45.25))))
          && System.currentTimeMillis() < end) {
        Thread.sleep(20);
      }

      assertEquals(812f, view.valueAt(e7(6.15), e7(45.25)), 0f);
      assertArrayEquals(new int[][] {{0}}, view.getElevations(e7(6.25), e7(45.25)));
      assertArrayEquals(new int[][] {{-32768}}, view.getElevations(e7(6.35), e7(45.25)));
      assertTrue(Float.isNaN(view.valueAt(e7(6.35), e7(45.25))));
      assertTrue(new File(dem, "N40E000.AQE").isFile());
      view.detach();
    } finally {
      server.stop();
    }
  }
}
