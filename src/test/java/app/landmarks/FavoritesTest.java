/*
 * Tests favourites one item at a time. setUp wires placeSaved and placeRestored to a
 * FolderItemFactory under the "Fld" tag, so FolderFavorite.backup can turn a folder place into a
 * PrefStore and FolderFavorite.restore can rebuild it. A place no listener answers, a missing root
 * name or unknown place data each give null. The legacy tests build binary streams by hand with
 * IoUtil.writeString and DataOutputStream and pass them to FavoriteItem.readLegacy with a version
 * number. readLegacy puts each painter into settings keys, and returns null for a stream with no
 * painters.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Favourites: a favourite folder is stored through the explorer's placeSaved event and rebuilt
 * through placeRestored; favourite maps of the old binary layout are read into settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private Context context;
  private ExplorerEvents events;
  private FolderNavigator navigator;

  @Before
  public void setUp() throws Exception {
    context = RuntimeEnvironment.getApplication();
    ResourceHelper.setContext(context);
    events = new ExplorerEvents();
    navigator = new FolderNavigator(null, "Files", new FileEntry(folder.getRoot()));
    // The maps module answers both events for folder places through its FolderItemFactory.
    final FolderItemFactory factory = new FolderItemFactory();
    events.placeSaved.addListener(new EventListener() {
      @Override public void onEvent(EventSource2 source, EventArgs args) {
        args.setResult(factory.favoriteKey("Fld", (Place) args.getFirst()));
      }
    });
    events.placeRestored.addListener(new EventListener() {
      @Override public void onEvent(EventSource2 source, EventArgs args) {
        if ("Fld".equals(args.getFirst()))
          args.setResult(factory.createFolderItem((String) args.getSecond(), navigator));
      }
    });
  }

  @Test
  public void favoriteFolderIsBackedUpAndRestored() throws Exception {
    File trips = folder.newFolder("trips");
    FolderFavorite favorite = new FolderFavorite(navigator.newPlace(new FileEntry(trips)), "Trips");

    // The backup records the favourite's type under "item-type" and its name under
    // "place-root-folder".
    PrefStore stored = favorite.backup(events);
    assertEquals(FolderFavorite.TYPE, stored.getInt("item-type", 0));
    assertEquals("Trips", stored.getString("place-root-folder"));

    // The restore reads the PrefStore through the same events, so the folder comes back only
    // because the placeRestored listener answers the "Fld" tag.
    FolderFavorite restored = FolderFavorite.restore(events, ProgressDialog.createNoOp(), stored);
    assertNotNull(restored);
    // The folders are compared for equality, since the restore builds a new item.
    assertEquals(favorite.getFolder(), restored.getFolder());
  }

  @Test
  public void favoritesThatCannotBeStoredOrRebuiltAreDropped() throws Exception {
    // No module answers for a place that is not a folder, so there is nothing to store.
    assertNull(new FolderFavorite(new BasicDetailsItem("x"), "Trips").backup(events));

    // A valid backup is broken one field at a time; first its root name is removed.
    PrefStore stored = new FolderFavorite(navigator.newPlace(new FileEntry(folder.newFolder("a"))), "A").backup(events);
    stored.remove("place-root-folder");
    assertNull(FolderFavorite.restore(events, ProgressDialog.createNoOp(), stored));

    stored.putString("place-root-folder", "A");
    // The name is back, but the place data now holds a value no listener rebuilds, so the restore
    // gives null again.
    stored.putString("place-data", "Unknown|x");
    assertNull(FolderFavorite.restore(events, ProgressDialog.createNoOp(), stored));
  }

  @Test
  public void legacyFavoriteMapIsReadIntoSettings() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    IoUtil.writeString(out, "Alps");
    out.writeInt(0);                     // no preview
    // A two-byte block with its length in front; the reader has to get past it to reach the
    // painter count that follows.
    out.writeInt(2); out.write(new byte[2]);
    out.writeInt(2);                     // two painters
    // Each painter is a name and two ints. The second painter's name and first int are checked
    // below under the _D_1 and _A_1 keys.
    IoUtil.writeString(out, "osm"); out.writeInt(7); out.writeInt(0);
    IoUtil.writeString(out, "dem"); out.writeInt(9); out.writeInt(0);
    out.close();

    FavoriteItem item = FavoriteItem.readLegacy(context,
        new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 1);

    assertEquals("Alps", item.getName());
    assertEquals(2, item.getPainterCount());
    assertEquals("dem", item.getSettings().getString("Map_Painter_D_1"));
    assertEquals(9L, item.getSettings().getLong("Map_Painter_A_1", 0));
    // Streams before version 2 have no C and S fields: both read as zero.
    assertEquals(0L, item.getSettings().getLong("Map_Painter_C_0", -1));
    item.setName("Dolomites");
    // After setName, the one-argument getName returns the new name, not "x".
    assertEquals("Dolomites", item.getName("x"));
  }

  @Test
  public void legacyFavoriteMapWithoutPaintersIsDropped() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // A name, a zero preview, an empty block and no painters; read as version 2, this stream gives
    // null instead of an item.
    IoUtil.writeString(out, "Empty");
    out.writeInt(0);
    out.writeInt(0);
    out.writeInt(0);
    out.close();
    assertNull(FavoriteItem.readLegacy(context,
        new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 2));
  }
}
