package app.landmarks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.RandomAccessFile;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The map readers' error paths as the started app meets them when a file is opened with it: a
 * wrong header or a truncated file is refused with a message and nothing is shown; a missing tile
 * leaves its place on the canvas empty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapFileErrorsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** Opens each file with the running app: each is refused with a message and no map is shown. */
  private void refused(File... files) throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    MapCanvasView canvas = AppStarter.core(activity).getViewport().getMapNavigation();
    String shown = canvas.getTileList().toString();
    for (File file : files) {
      Dialog before = ShadowDialog.getLatestDialog();
      ((MapActivityBase) activity).onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
      shadowOf(Looper.getMainLooper()).idle();
      assertNotSame(file.getName() + " is refused with a message", before, ShadowDialog.getLatestDialog());
      assertTrue(file.getName(), ShadowDialog.getLatestDialog().isShowing());
      ShadowDialog.getLatestDialog().dismiss();
      assertTrue(file.getName() + " shows no map", shown.equals(canvas.getTileList().toString()));
    }
  }

  private File text(String name, String first) throws Exception {
    return MapFilesTest.write(tmp.newFile(name), (first + "\r\nnot a map\r\n").getBytes("UTF-8"));
  }

  private static File cut(File file) throws Exception {
    try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
      f.setLength(f.length() / 2);
    }
    return file;
  }

  /**
   * Besides files that are not of their format: MBTiles of an image format the app can't draw, a
   * GeoPackage whose tiles stand in a spatial reference it doesn't hold, a zip without tile folders.
   */
  @Test
  public void filesWithAWrongHeaderAreRefused() throws Exception {
    MapFilesTest.write(tmp.newFile("bad.ozf2"), new byte[] {0x42, 0x4D, 0, 0, 0, 0, 0, 0});
    File tiff = MapFilesTest.mbtiles(tmp.newFile("tiff.mbtiles"), 0xFF00C000);
    SQLiteDatabase db = SQLiteDatabase.openDatabase(tiff.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    db.execSQL("UPDATE metadata SET value = 'tiff' WHERE name = 'format'");
    db.close();
    refused(text("bad.mbtiles", "SQLite format 2"), tiff, text("bad.gpkg", "GPKG"), MapFilesTest.gpkg(tmp.newFile("3857.gpkg"), 3857, 0xFF0070F0),
        text("bad.zip", "PK"), MapFilesTest.zip(tmp.newFile("tiles.zip"), "tiles", 0xFFE0A000, "1/0/0"),
        text("bad.map", "Some other text file"), MapFilesTest.oziMap(tmp.newFile("ozf.map"), "bad.ozf2", 256, 256),
        text("bad.qct", "QCT"), text("bad.pgd", "PGD"));
  }

  @Test
  public void truncatedFilesAreRefused() throws Exception {
    cut(MapFilesTest.ozf2(tmp.newFile("cut.ozf2"), 0x7778, 256, 256, 0xFF00A0A0, false));
    refused(cut(MapFilesTest.mbtiles(tmp.newFile("cut.mbtiles"), 0xFF00C000)), cut(MapFilesTest.gpkg(tmp.newFile("cut.gpkg"), 4326, 0xFF0070F0)),
        cut(MapFilesTest.zip(tmp.newFile("cut.zip"), "XYZ", 0xFFE0A000, "1/0/0", "1/1/0", "1/0/1", "1/1/1")),
        MapFilesTest.oziMap(tmp.newFile("cut.map"), "cut.ozf2", 256, 256));
  }

  /** A QCT chart cut short is shown all the same, without the blocks it lost. */
  @Test
  public void truncatedQctIsShownWithoutItsLostBlocks() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    File cut = cut(MapFilesTest.qct(tmp.newFile("cut.qct"), 0x1423D5FF, 0xFFA05000, false));
    ((MapActivityBase) activity).onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(cut)));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(AppStarter.core(activity).getViewport().getMapNavigation().getTileList().toString().contains("QctTileLayer"));
    for (int i = 0; i < 20; i++) {
      assertFalse(MapFilesTest.near(0xFFA05000, MapFilesTest.centreColour(activity)));
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }

  /**
   * World maps without the tile south-east of the centre: the canvas shows the map north-west of
   * the centre and leaves the missing tile's place empty.
   */
  @Test
  public void missingTilesLeaveTheirPlaceEmpty() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    // each file in a folder of its own: a shown map's folder is scanned behind (maps found there are
    // read and kept by their path), and that scan of an earlier start must not race this start's read
    File[] files = {MapFilesTest.mbtiles(new File(tmp.newFolder(), "part.mbtiles"), 0xFF00C000, 2),
        MapFilesTest.pgd(AppStarter.core(activity), MapFilesTest.mbtiles(new File(tmp.newFolder(), "pgd.mbtiles"), 0xFFE00000, 2)),
        MapFilesTest.gpkg(new File(tmp.newFolder(), "part.gpkg"), 4326, 0xFF0070F0, true),
        MapFilesTest.zip(new File(tmp.newFolder(), "part.zip"), "XYZ", 0xFFE0A000, "1/0/0", "1/1/0", "1/0/1")};
    int[] colours = {0xFF00C000, 0xFFE00000, 0xFF0070F0, 0xFFE0A000};
    for (int i = 0; i < files.length; i++) {
      // each file opened in its own start, as Android hands it over
      activity = MapFilesTest.open(files[i]);
      assertTrue(files[i].getName(), MapFilesTest.shows(activity, colours[i], -20, -20));
      assertFalse(files[i].getName(), MapFilesTest.near(colours[i], MapFilesTest.colourAt(activity, 20, 20)));
    }
  }

  /** The OZF2 and QCT readers give no pixels for a page or block the file doesn't hold. */
  @Test
  public void missingPagesAndBlocksAreNotRead() throws Exception {
    OzfTileProvider image = new OzfLoader().load(MapFilesTest.ozf2(tmp.newFile("b.ozf2"), OzfLoader.OZF2_MAGIC, 128, 64, 0xFF00A0A0, true));
    try {
      int[] pixels = new int[64 * 64];
      assertTrue(image.readTile(0, 0, 0, pixels));
      assertFalse(image.readTile(0, 1, 0, pixels));
      assertFalse(image.readTile(0, 2, 0, pixels));
      assertFalse(image.readTile(1, 0, 0, pixels));
    } finally {
      image.close();
    }
    TileSource tiles = new LevelReaderFactory(new MapFileParser().readMap(MapFilesTest.qct(tmp.newFile("b.qct"), 0x1423D5FF, 0xFFA05000, true))).createReader();
    try {
      int[] block = new int[64 * 64];
      assertTrue(tiles.readTile(3, 14, 15, block));
      assertFalse(tiles.readTile(3, 15, 15, block));
      assertFalse(tiles.readTile(3, 16, 0, block));
    } finally {
      tiles.close();
    }
  }
}
