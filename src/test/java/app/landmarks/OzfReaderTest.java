package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OZF2 images read by OzfLoader and OzfTileProvider, as OzfDocument and OzfMapSource use them. */
@RunWith(RobolectricTestRunner.class)
public class OzfReaderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  static final int RED = 0xFFFF0000;
  static final int BLUE = 0xFF0000FF;

  /** Little-endian writer for the OZF layout. */
  static class Le extends ByteArrayOutputStream {
    void u16(int v) { write(v & 0xFF); write((v >> 8) & 0xFF); }
    void u32(long v) { u16((int) (v & 0xFFFF)); u16((int) ((v >> 16) & 0xFFFF)); }
  }

  static byte[] deflate(byte[] data) {
    Deflater d = new Deflater();
    d.setInput(data);
    d.finish();
    byte[] buf = new byte[data.length + 64];
    int n = d.deflate(buf);
    d.end();
    byte[] out = new byte[n];
    System.arraycopy(buf, 0, out, 0, n);
    return out;
  }

  /**
   * One page: palette index 1 (red) in the top half, 2 (blue) in the bottom half; rows stored
   * bottom-up.
   */
  static byte[] page() {
    byte[] p = new byte[64 * 64];
    for (int row = 0; row < 64; row++) {
      int stored = 63 - row;
      for (int col = 0; col < 64; col++) p[stored * 64 + col] = (byte) (row < 32 ? 1 : 2);
    }
    return p;
  }

  /**
   * Writes an OZF2 file with levels of the given widths x heights; every page is page(), except
   * that the last page of each level is left empty when emptyLast is set.
   */
  static File writeOzf2(File file, int magic, int[][] sizes, boolean emptyLast) throws IOException {
    Le out = new Le();
    out.u16(magic);
    while (out.size() < 64) out.write(0);
    byte[] tile = deflate(page());
    long[] levelPos = new long[sizes.length];
    for (int l = 0; l < sizes.length; l++) {
      int w = sizes[l][0], h = sizes[l][1];
      int px = (w + 63) / 64, py = (h + 63) / 64, n = px * py;
      levelPos[l] = out.size();
      out.u32(w);
      out.u32(h);
      out.u16(px);
      out.u16(py);
      for (int c = 0; c < 256; c++) {
        int argb = c == 1 ? RED : c == 2 ? BLUE : 0xFF000000 | c;
        out.write(argb & 0xFF); out.write((argb >> 8) & 0xFF); out.write((argb >> 16) & 0xFF); out.write(0);
      }
      long data = out.size() + 4L * (n + 1);
      for (int i = 0; i <= n; i++) {
        int filled = Math.min(i, emptyLast ? n - 1 : n);
        out.u32(data + (long) filled * tile.length);
      }
      for (int i = 0; i < (emptyLast ? n - 1 : n); i++) out.write(tile);
    }
    long table = out.size();
    for (long p : levelPos) out.u32(p);
    out.u32(table);
    try (FileOutputStream f = new FileOutputStream(file)) {
      out.writeTo(f);
    }
    return file;
  }

  @Test
  public void readsPagesWithTheirPaletteColoursCoarsestLevelFirst() throws Exception {
    File f = writeOzf2(tmp.newFile("a.ozf2"), OzfLoader.OZF2_MAGIC, new int[][] {{300, 130}, {75, 33}}, false);
    OzfTileProvider image = new OzfLoader().load(f);
    try {
      assertEquals(2, image.getLevelCount());
      assertEquals(75, image.getLevel(0).size.x);
      assertEquals(300, image.getLevel(1).size.x);
      assertEquals(5, image.getLevel(1).pages.x);
      assertEquals(3, image.getLevel(1).pages.y);
      int[] pixels = new int[64 * 64];
      assertTrue(image.readTile(1, 4, 2, pixels));
      assertEquals(RED, pixels[0]);
      assertEquals(RED, pixels[31 * 64 + 63]);
      assertEquals(BLUE, pixels[32 * 64]);
      assertEquals(BLUE, pixels[63 * 64 + 63]);
    } finally {
      image.close();
    }
  }

  @Test
  public void missingPagesAndPagesOutsideTheLevelAreNotRead() throws Exception {
    File f = writeOzf2(tmp.newFile("b.ozf2"), OzfLoader.OZF2_MAGIC, new int[][] {{128, 64}}, true);
    OzfTileProvider image = new OzfLoader().load(f);
    try {
      int[] pixels = new int[64 * 64];
      assertTrue(image.readTile(0, 0, 0, pixels));
      assertFalse(image.readTile(0, 1, 0, pixels));
      assertFalse(image.readTile(0, 2, 0, pixels));
      assertFalse(image.readTile(1, 0, 0, pixels));
    } finally {
      image.close();
    }
  }

  @Test
  public void rejectsAFileWithAWrongHeader() throws Exception {
    File f = writeOzf2(tmp.newFile("c.ozf2"), 0x4D42, new int[][] {{64, 64}}, false);
    try {
      new OzfLoader().load(f);
      fail();
    } catch (ReadIoException expected) {
      assertTrue(expected.getMessage().contains("Unrecognized OZF"));
    }
    File cut = tmp.newFile("d.ozf2");
    try (FileOutputStream out = new FileOutputStream(cut)) {
      out.write(new byte[] {0x78, 0x77, 0, 0, 0x10, 0, 0, 0});
    }
    try {
      new OzfLoader().load(cut);
      fail();
    } catch (ReadIoException expected) {
      assertTrue(expected.getMessage().contains("no level table"));
    }
  }
}
