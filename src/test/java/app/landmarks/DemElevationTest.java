package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J32: elevations come from the SRTM .hgt files of the DEM folder, between their samples. */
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
}
