package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J31: the China offset correction moves a map position by the offsets of the cn_offset grid in
 * the data store, interpolated between the grid's nodes; outside the grid nothing moves.
 */
@RunWith(RobolectricTestRunner.class)
public class ChinaOffsetTest {
  private static final int FILL = 1 << 23;

  /** A 3 x 3 grid from 100 E 30 N in steps of 0.5 degrees; node (x, y) moves by (0.001 x, 0.001 y) degrees. */
  static void writeGrid(File file) throws Exception {
    file.getParentFile().mkdirs();
    DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
    out.writeInt(55);
    out.writeInt(3);
    out.writeInt(3);
    out.writeDouble(0.5);
    out.writeDouble(0.5);
    writeUInt24(out, FILL);
    out.writeDouble(100000);
    out.writeDouble(100);
    out.writeDouble(30);
    for (int x = 0; x < 3; x++) {
      for (int y = 0; y < 3; y++) {
        writeUInt24(out, FILL + 100 * x);
        writeUInt24(out, FILL + 100 * y);
      }
    }
    out.close();
  }

  private static void writeUInt24(DataOutputStream out, int value) throws Exception {
    out.writeByte(value >> 16);
    out.writeByte(value >> 8);
    out.writeByte(value);
  }

  /** The grid is loaded once per process: this test's grid replaces, then gives way to, the bundled one. */
  private static void forgetGrid() throws Exception {
    Field cached = ChinaOffsetData.class.getDeclaredField("cachedData");
    cached.setAccessible(true);
    cached.set(null, null);
  }

  @After
  public void restoreBundledGrid() throws Exception {
    new File(AppEnvironment.paths.getDatastorePath(false) + "cn_offset.dat").delete();
    forgetGrid();
  }

  private static void init() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    AppEnvironment.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    forgetGrid();
  }

  /** With no grid in the data store the started app extracts the bundled one: small shifts inside China only. */
  @Test
  public void bundledGridIsExtractedAndShiftsPositionsInsideChinaOnly() throws Exception {
    AppStarter.start(new Intent(Intent.ACTION_MAIN));
    forgetGrid();
    File stored = new File(AppEnvironment.paths.getDatastorePath(true) + "cn_offset.dat");
    stored.delete();
    ChinaOffsetGrid grid = ChinaOffsetData.getInstance();
    assertTrue(stored.isFile());
    double[] beijing = grid.getOffsets(116.4, 39.9);
    assertTrue(Arrays.toString(beijing), Math.abs(beijing[0]) > 0 && Math.abs(beijing[0]) < 0.01 && Math.abs(beijing[1]) < 0.01);
    assertNull(grid.getOffsets(2.35, 48.85));
  }

  @Test
  public void positionsMoveByTheInterpolatedGridOffsets() throws Exception {
    init();
    writeGrid(new File(AppEnvironment.paths.getDatastorePath(true) + "cn_offset.dat"));

    CoordinateOperation base = ZoomResolutions.worldTransform(12);
    ChinaOffsetTransform corrected = new ChinaOffsetTransform(base, ChinaOffsetData.getInstance());

    DoublePoint moved = corrected.transformPoint(100.25, 30.75, new DoublePoint());
    DoublePoint expected = base.transformPoint(100.2505, 30.7515, new DoublePoint());
    assertEquals(expected.x, moved.x, 1e-6);
    assertEquals(expected.y, moved.y, 1e-6);

    DoublePoint outside = corrected.transformPoint(90.0, 30.75, new DoublePoint());
    DoublePoint plain = base.transformPoint(90.0, 30.75, new DoublePoint());
    assertEquals(plain.x, outside.x, 1e-9);
    assertEquals(plain.y, outside.y, 1e-9);
  }
}
