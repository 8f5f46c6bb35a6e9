package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GeoPackage raster tiles read by GeoPackageReader and GeoPackageTileQuery (J21). */
@RunWith(RobolectricTestRunner.class)
public class GeoPackageReaderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** A world map in EPSG:4326 with one zoom level of 2 x 1 tiles of 256 pixels; tile (1, 0) only. */
  File gpkg(int srsId) throws Exception {
    File f = new File(tmp.getRoot(), "w" + srsId + ".gpkg");
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
    db.execSQL("CREATE TABLE gpkg_contents (table_name TEXT, data_type TEXT, identifier TEXT)");
    db.execSQL("CREATE TABLE gpkg_spatial_ref_sys (srs_id INTEGER, organization TEXT, organization_coordsys_id INTEGER, definition TEXT)");
    db.execSQL("CREATE TABLE gpkg_tile_matrix_set (table_name TEXT, srs_id INTEGER, min_x REAL, min_y REAL, max_x REAL, max_y REAL)");
    db.execSQL("CREATE TABLE gpkg_tile_matrix (table_name TEXT, zoom_level INTEGER, matrix_width INTEGER, matrix_height INTEGER,"
        + " tile_width INTEGER, tile_height INTEGER, pixel_x_size REAL, pixel_y_size REAL)");
    db.execSQL("CREATE TABLE world (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
    db.execSQL("INSERT INTO gpkg_contents VALUES ('world', 'tiles', 'World')");
    db.execSQL("INSERT INTO gpkg_contents VALUES ('places', 'features', 'Places')");
    db.execSQL("INSERT INTO gpkg_spatial_ref_sys VALUES (4326, 'epsg', 4326, '')");
    db.execSQL("INSERT INTO gpkg_tile_matrix_set VALUES ('world', ?, -180, -90, 180, 90)", new Object[] {srsId});
    db.execSQL("INSERT INTO gpkg_tile_matrix VALUES ('world', 0, 2, 1, 256, 256, 0.703125, 0.703125)");
    db.execSQL("INSERT INTO world VALUES (0, 1, 0, ?)", new Object[] {new byte[] {1, 2, 3}});
    db.close();
    return f;
  }

  @Test
  public void readsTheTileTableItsLevelAndTiles() throws Exception {
    GeoPackageFile file = new GeoPackageFile(gpkg(4326));
    SQLiteDatabase db = DatabaseUtils.open(file.getLabel());
    try {
      GeoPackageReader reader = new GeoPackageReader();
      reader.readTileTables(db, file);
      ArrayList<TileTableRef> tables = (ArrayList<TileTableRef>) file.getTables();
      assertEquals(1, tables.size());
      GeoPackageMap map = reader.loadLayer(db, file, tables.get(0));
      assertEquals("World", map.getName());
      assertEquals(1, map.getLevelCount());
      assertEquals(1, map.levelAt(0).getPixelBounds().maxX);
      assertTrue(map.containsTile(new GeoPoint(100.0, 10.0)));
      assertFalse(map.containsTile(new GeoPoint(100.0, 95.0)));

      GeoPackageTileQuery tiles = new GeoPackageTileQuery(map);
      try {
        assertArrayEquals(new byte[] {1, 2, 3}, tiles.readTile(1, 0, 0));
        assertNull(tiles.readTile(0, 0, 0));
      } finally {
        tiles.close();
      }
    } finally {
      db.close();
    }
  }

  @Test
  public void rejectsATableWithoutItsSpatialReference() throws Exception {
    GeoPackageFile file = new GeoPackageFile(gpkg(3857));
    SQLiteDatabase db = DatabaseUtils.open(file.getLabel());
    try {
      GeoPackageReader reader = new GeoPackageReader();
      reader.readTileTables(db, file);
      reader.loadLayer(db, file, (TileTableRef) file.getTables().get(0));
      fail();
    } catch (WktParseException expected) {
      assertTrue(expected.getMessage().contains("3857"));
    } finally {
      db.close();
    }
  }
}
