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

/** Zipped tile maps read by ZipMapMetaReader and ZipTileSource (J22). */
@RunWith(RobolectricTestRunner.class)
public class ZipTilesReaderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** A zip with the directory entries and the tiles "zoom/x/y" whose bytes are their names. */
  File zip(String name, String root, String... tiles) throws Exception {
    File f = new File(tmp.getRoot(), name);
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
      out.putNextEntry(new ZipEntry(root + "/"));
      java.util.Set<String> dirs = new java.util.TreeSet<>();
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
  public void readsXyzLevelsBoundsAndTiles() throws Exception {
    File f = zip("a.zip", "XYZ", "3/4/2", "3/5/3", "2/2/1");
    ZipTileMapHeader header = new ZipMapMetaReader().readHeader(f, "Zip");
    assertNotNull(header);
    assertEquals(2, header.getLevelCount());
    assertEquals(".png", header.getImageExtension());
    assertEquals("XYZ Zipped Tiles", header.getProperties().getString("map-format"));

    ZipTileSource tiles = new ZipTileSource(header);
    try {
      new ZipMapMetaReader().ensureBounds(tiles, "Zip");
      IntBounds top = header.getLastLevel().getPixelBounds();
      assertEquals(4, top.minX);
      assertEquals(2, top.minY);
      assertEquals(5, top.maxX);
      assertEquals(3, top.maxY);
      assertArrayEquals("3/5/3".getBytes("UTF-8"), tiles.readTile(5, 3, 3));
      assertNull(tiles.readTile(4, 3, 3));
    } finally {
      tiles.close();
    }
  }

  @Test
  public void tmsRowsCountFromTheBottom() throws Exception {
    File f = zip("b.zip", "TMS", "2/1/0");
    ZipTileMapHeader header = new ZipMapMetaReader().readHeader(f, "Zip");
    assertTrue(header.isTmsFormat());
    ZipTileSource tiles = new ZipTileSource(header);
    try {
      assertArrayEquals("2/1/0".getBytes("UTF-8"), tiles.readTile(1, 3, 2));
    } finally {
      tiles.close();
    }
  }

  @Test
  public void anArchiveWithoutTileFoldersGivesNoMap() throws Exception {
    assertNull(new ZipMapMetaReader().readHeader(zip("c.zip", "tiles", "1/0/0"), "Zip"));
  }
}
