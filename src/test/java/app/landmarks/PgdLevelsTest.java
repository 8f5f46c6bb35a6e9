/*
 * Checks that deleting one zoom-level builder removes from a tile store only the levels that
 * builder created, and that the file, reopened after closing, still holds just the surviving
 * level.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The zoom levels a PGD import writes, and their removal when the import finds no tiles. */
@RunWith(RobolectricTestRunner.class)
public class PgdLevelsTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void anImportWithoutTilesDropsOnlyItsOwnLevels() throws Exception {
    File file = tmp.newFile("map.pgd");
    // Only a free path is needed, so the file made by the folder rule is removed before the store
    // opens it.
    file.delete();
    CoordinateOperation crs = CrsRegistry.getCrs("EPSG:4326");

    TileStoreReader store = new TileStoreReader(file);
    ZoomLevelBuilder kept = store.createZoomLevelBuilder(new PrefStore(), null);
    // This builder's level gets a tile, so it must survive the other builder's delete.
    kept.createZoomLevel(0, crs, new IntPoint(256, 256), new PrefStore(), null, null)
        .writeTile(0, 0, new byte[] {1, 2, 3});
    ZoomLevelBuilder empty = store.createZoomLevelBuilder(new PrefStore(), null);
    empty.createZoomLevel(0, crs, new IntPoint(256, 256), new PrefStore(), null, null);
    empty.createZoomLevel(1, crs, new IntPoint(256, 256), new PrefStore(), null, null);
    assertEquals(2, store.getLevelCount());

    // Deleting the builder whose levels hold no tiles leaves one level in the store.
    empty.delete();
    assertEquals(1, store.getLevelCount());
    store.close();

    // The closed file is reopened read-only as a document store, whose root must then have one
    // child.
    DocumentStore reopened = DocumentStore.openReadOnly(file, 1346847802);
    assertEquals(1, reopened.getRoot().getChildCount());
    reopened.close();
  }
}
