/*
 * Writes a small zip whose tile entries hold their own names, reads its header with
 * ZipMapMetaReader, opens a ZipTileSource on that header and checks which entry a tile request
 * returns.
 */
package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import omp3.ZipMapMetaReader;
import omp3.ZipTileMapHeader;
import omp3.ZipTileSource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Zipped TMS tile maps read by ZipMapMetaReader and ZipTileSource (J22): rows count from the bottom. */
@RunWith(RobolectricTestRunner.class)
public class ZipTilesReaderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** A zip with the directory entries and the tiles "zoom/x/y" whose bytes are their names. */
  File zip(String name, String root, String... tiles) throws Exception {
    File f = new File(tmp.getRoot(), name);
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
      out.putNextEntry(new ZipEntry(root + "/"));
      java.util.Set<String> dirs = new java.util.TreeSet<>();
      // Only one folder per zoom is added, e.g. TMS/2/ for 2/1/0; the TreeSet drops repeats and
      // sorts them.
      for (String t : tiles) dirs.add(root + "/" + t.substring(0, t.indexOf('/')) + "/");
      for (String d : dirs) out.putNextEntry(new ZipEntry(d));
      for (String t : tiles) {
        out.putNextEntry(new ZipEntry(root + "/" + t + ".png"));
        out.write(t.getBytes("UTF-8"));
      }
    }
    return f;
  }

  @Test
  public void tmsRowsCountFromTheBottom() throws Exception {
    File f = zip("b.zip", "TMS", "2/1/0");
    ZipTileMapHeader header = new ZipMapMetaReader().readHeader(f, "Zip");
    assertTrue(header.isTmsFormat());
    ZipTileSource tiles = new ZipTileSource(header);
    try {
      // At zoom 2 there are 4 rows, so row 3 counted from the top is row 4 - 1 - 3 = 0 from the
      // bottom, and the bytes must be those of entry 2/1/0.
      assertArrayEquals("2/1/0".getBytes("UTF-8"), tiles.readTile(1, 3, 2));
    } finally {
      // Closed in finally so the zip file is released even when the assertion fails.
      tiles.close();
    }
  }

}
