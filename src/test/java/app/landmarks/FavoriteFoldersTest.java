/*
 * Starts the app and keeps favourite folders for its explorer, with placeSaved and placeRestored
 * wired to a FolderItemFactory under the "Fld" tag. A favourite added through one FavoriteFolders
 * must show up in a new FavoriteFolders made with the same "test" name, so the list is read back
 * from storage, not held in memory. After the favourite is removed, a new list has no sources
 * again.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J62: favourite folders of the started app's explorer are added, read back from the datastore
 * by a new list and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFoldersTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void favoriteFoldersAreAddedKeptAndRemoved() throws Exception {
    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    Explorer explorer = new ExplorerHost2(core).content;
    final FolderNavigator navigator = new FolderNavigator(new StorageIndex(), "Files", new FileEntry(folder.getRoot()));
    // The maps module answers the explorer's place events for folders through its FolderItemFactory.
    final FolderItemFactory factory = new FolderItemFactory();
    ExplorerEvents events = new ExplorerEvents();
    // placeSaved turns the place into a key tagged "Fld"; placeRestored rebuilds a folder item
    // only for that tag and leaves any other tag unanswered.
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

    FavoriteFolders favorites = new FavoriteFolders(explorer, events, "test", null);
    // When nothing is stored, getSources returns null, not an empty array.
    assertNull(favorites.getSources(null));

    FolderFavorite trips = new FolderFavorite(navigator.newPlace(new FileEntry(folder.newFolder("trips"))), "Trips");
    assertTrue(favorites.addFavorite(trips));

    // A new instance with the same name reads the saved favourite back as one group holding one
    // item.
    ExplorerGroup group = (ExplorerGroup) new FavoriteFolders(explorer, events, "test", null).getSources(null)[0];
    assertEquals(1, group.getItemCount());

    assertTrue(favorites.removeFavorite(trips));
    // After the removal, a new list once more returns null.
    assertNull(new FavoriteFolders(explorer, events, "test", null).getSources(null));
  }
}
