package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J20: an MBTiles file imported into a PGD by the running app, read back as the PGD provider reads it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MbTilesImportTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** An MBTiles file with tiles {zoom, column, row (bottom origin), color}. */
  static File mbtiles(File f, int[]... tiles) {
    return mbtiles(f, "Test map", tiles);
  }

  static File mbtiles(File f, String name, int[]... tiles) {
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
    db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
    db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
    db.execSQL("INSERT INTO metadata VALUES ('name', ?)", new Object[] {name});
    db.execSQL("INSERT INTO metadata VALUES ('format', 'png')");
    for (int[] t : tiles) {
      db.execSQL("INSERT INTO tiles VALUES (?, ?, ?, ?)", new Object[] {t[0], t[1], t[2], MbTilesReaderTest.png(t[3])});
    }
    db.close();
    return f;
  }

  /** Imports the MBTiles file the way the MBTiles loader does, into a PGD next to it. */
  static File importToPgd(CoreBuilder core, File mb) throws Exception {
    OnboardMapProvider onboard = (OnboardMapProvider) core.getNavigator().getModuleById(24);
    File pgd = new File(mb.getParentFile(), mb.getName() + ".pgd");
    new MbTileImporter(core, onboard, "MbTile")
        .doImport(new ProgressDialog(core.getUiContext(), "MbTile", "test"), LocalFile.forFile(mb), pgd);
    return pgd;
  }

  static int center(byte[] png) {
    Bitmap tile = BitmapFactory.decodeByteArray(png, 0, png.length);
    return tile.getPixel(128, 128);
  }

  @Test
  public void importedPgdHoldsEveryZoomAsALevelWithItsTiles() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    File mb = mbtiles(new File(tmp.getRoot(), "test.mbtiles"),
        new int[] {1, 0, 1, 0xFFFF0000}, new int[] {1, 1, 0, 0xFF00FF00}, new int[] {2, 1, 2, 0xFF0000FF});

    File pgd = importToPgd(core, mb);

    PgdMapProvider provider = (PgdMapProvider) core.getNavigator().getModuleById(30);
    ArrayList maps = provider.getLoader().loadMaps(pgd);
    assertEquals(1, maps.size());
    PgdMap map = (PgdMap) maps.get(0);
    assertEquals("Test map", map.getMetadata().getString("name"));
    assertEquals(2, map.getLevelCount());
    // rows come out top-origin: row 1 of 2 at zoom 1 is the top row
    assertEquals(0xFFFF0000, center(map.getLevel(0).readTile(0, 0)));
    assertEquals(0xFF00FF00, center(map.getLevel(0).readTile(1, 1)));
    assertEquals(0xFF0000FF, center(map.getLevel(1).readTile(1, 1)));
    // a tile the source did not have stays missing
    assertNull(map.getLevel(0).readTile(1, 0));
  }
}
