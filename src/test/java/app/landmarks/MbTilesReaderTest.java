package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** MBTiles files read by MbTileLoader and MbTileSource (J20). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MbTilesReaderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  static byte[] png(int color) {
    Bitmap b = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  /** An MBTiles file with the given format and tiles {zoom, column, row (bottom origin), color}. */
  File mbtiles(String name, String format, int[]... tiles) throws Exception {
    File f = new File(tmp.getRoot(), name);
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
    db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
    db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
    db.execSQL("INSERT INTO metadata VALUES ('name', 'Test map')");
    db.execSQL("INSERT INTO metadata VALUES ('type', 'overlay')");
    if (format != null) db.execSQL("INSERT INTO metadata VALUES ('format', ?)", new Object[] {format});
    for (int[] t : tiles) {
      db.execSQL("INSERT INTO tiles VALUES (?, ?, ?, ?)", new Object[] {t[0], t[1], t[2], png(t[3])});
    }
    db.close();
    return f;
  }

  @Test
  public void readsLevelsHeaderAndTopOriginTiles() throws Exception {
    File f = mbtiles("a.mbtiles", "png", new int[] {1, 0, 1, 0xFFFF0000}, new int[] {1, 1, 0, 0xFF00FF00},
        new int[] {2, 2, 3, 0xFF0000FF});
    TiledMapSource map = new MbTileLoader().loadMap(f, "MbTile");
    assertEquals(2, map.getLevelCount());
    assertEquals(1, map.levelAt(0).getZoom());
    assertEquals(2, map.levelAt(1).getZoom());
    assertEquals("Test map", map.getName());
    assertTrue(map.getProperties().getBoolean("map-layer", false));
    // tile_row 3 of 4 at zoom 2 is row 0 from the top
    assertEquals(0, map.levelAt(1).getPixelBounds().minY);
    assertEquals(2, map.levelAt(1).getPixelBounds().minX);

    MbTileSource tiles = new MbTileSource(map);
    try {
      byte[] data = tiles.readTile(0, 0, 1);
      Bitmap tile = BitmapFactory.decodeByteArray(data, 0, data.length);
      assertEquals(0xFFFF0000, tile.getPixel(128, 128));
      assertArrayEquals(png(0xFF00FF00), tiles.readTile(1, 1, 1));
      assertNull(tiles.readTile(0, 1, 1));
      assertEquals(3, tiles.countTiles());
    } finally {
      tiles.close();
    }
  }

  @Test
  public void rejectsAnUnknownImageFormatAndAFileWithoutTiles() throws Exception {
    try {
      new MbTileLoader().loadMap(mbtiles("b.mbtiles", "tiff", new int[] {1, 0, 0, 0xFF000000}), "MbTile");
      fail();
    } catch (ReadIoException expected) {
      assertTrue(expected.getMessage().contains("format"));
    }
    // a file without tiles has no level and is rejected too
    try {
      new MbTileLoader().loadMap(mbtiles("c.mbtiles", null), "MbTile");
      fail();
    } catch (Exception expected) {
    }
  }
}
