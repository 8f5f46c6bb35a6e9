package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** QCT charts read by MapFileParser, QctHeader2 and LevelReaderFactory (J19). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QctReaderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  static class Le extends ByteArrayOutputStream {
    void u32(long v) { for (int i = 0; i < 4; i++) write((int) (v >> (8 * i)) & 0xFF); }
    void f64(double d) { long v = Double.doubleToLongBits(d); for (int i = 0; i < 8; i++) write((int) (v >> (8 * i)) & 0xFF); }
    void at(int pos) { while (size() < pos) write(0); }
  }

  /**
   * A version 2 chart of 2 x 1 blocks of 64 pixels: block (0,0) red, block (1,0) missing. One
   * pixel is 0.001 degree, from 10 E / 50 N.
   */
  static File qct(File f) throws Exception {
    Le out = new Le();
    long[] header = new long[24];
    header[1] = 2;
    header[2] = 2;
    header[3] = 1;
    header[5] = 18000; // title
    for (long v : header) out.u32(v);
    double[][] c = new double[4][10];
    c[0][2] = 1000; c[0][0] = -10000;     // x = (lon - 10) * 1000
    c[1][1] = -1000; c[1][0] = 50000;     // y = (50 - lat) * 1000
    c[2][2] = -0.001; c[2][0] = 50;       // lat = 50 - y / 1000
    c[3][1] = 0.001; c[3][0] = 10;        // lon = 10 + x / 1000
    for (double[] row : c) for (double v : row) out.f64(v);
    out.at(416);
    for (int i = 0; i < 128; i++) {
      int argb = i == 1 ? 0xFFFF0000 : 0xFF000000;
      out.write(argb & 0xFF); out.write((argb >> 8) & 0xFF); out.write((argb >> 16) & 0xFF); out.write(0);
    }
    out.at(17824);
    out.u32(18100);
    out.u32(0);
    out.at(18000);
    out.write("Test chart".getBytes("UTF-8"));
    out.write(0);
    out.at(18100);
    // run-length block: one code (palette index 1), runs of 127
    out.write(1);
    out.write(1);
    for (int i = 0; i < 33; i++) out.write(127 << 1);
    try (FileOutputStream file = new FileOutputStream(f)) {
      out.writeTo(file);
    }
    return f;
  }

  @Test
  public void readsTheChartAndDrawsItsBlocks() throws Exception {
    TileDataset chart = new MapFileParser().readMap(qct(tmp.newFile("a.qct")));
    assertEquals("Test chart", chart.getTitle());
    assertFalse(chart.isVersion3());
    QctHeader2 header = new QctHeader2(chart);
    assertEquals(4, header.getSource().getLevelCount());
    assertTrue(header.getSource().containsTile(new GeoPoint(10.05, 49.97)));
    assertFalse(header.getSource().containsTile(new GeoPoint(11.0, 49.97)));

    TileSource tiles = new LevelReaderFactory(chart).createReader();
    try {
      int[] block = new int[64 * 64];
      assertTrue(tiles.readTile(3, 0, 0, block));
      assertEquals(0xFFFF0000, block[0]);
      assertEquals(0xFFFF0000, block[64 * 64 - 1]);
      int[] small = new int[8 * 8];
      assertTrue(tiles.readTile(0, 0, 0, small));
      assertEquals(0xFFFF0000, small[63]);
      assertFalse(tiles.readTile(3, 1, 0, block));
      assertFalse(tiles.readTile(3, 2, 0, block));
    } finally {
      tiles.close();
    }
  }
}
