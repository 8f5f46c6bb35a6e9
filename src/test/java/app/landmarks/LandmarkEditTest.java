package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Editing landmark files through the app's landmark actions: a split past a track's end is refused;
 * a file copied into a folder of an .ldk archive, or moved into its own folder (the move into an
 * archive folder runs from the explorer in LandmarkEditMenuTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LandmarkEditTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final LandmarkActions2 actions = new LandmarkActions2();

  private static Feature waypoint(double lon, double lat, String name) {
    return new Feature(new AltitudePoint(lon, lat), new Extensions(name));
  }

  private WptEntry waypointFile(String name) throws IOException {
    WptEntry entry = new WptEntry(LocalFile.forFile(new File(folder.getRoot(), name + ".wpt")), waypoint(7, 8, name));
    actions.handleTrack(entry);
    return entry;
  }

  /** Reads the file again, not the entry the writer left in the item cache. */
  private static BaseEntry read(StorageFile file) throws IOException {
    ItemCache.removeCachedItem(file.getAbsolutePath());
    return FormatRegistry.loadDetected(file);
  }

  /** An .ldk made for the test, with one folder, and that folder as the archive shows it. */
  private StorageFolder archiveFolder(String name) throws IOException {
    File ldk = new File(folder.getRoot(), name + ".ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR);
    editor.setDescription("Trip");
    editor.addWaypoint(waypoint(1, 2, "already there"));
    editor.goUp();
    return ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFolders()[0];
  }

  @Test
  public void splitBeyondTheLastPointFailsAndLeavesTheTrack() {
    Track track = new Track(new Extensions("Short"));
    track.addNode(new AltitudePoint(1, 1));
    track.addNode(new AltitudePoint(2, 2));
    try {
      actions.doSplitTrack(track, 5);
      fail("split past the end");
    } catch (UsageException e) {
      assertEquals(1, track.getSegments().size());
    }
  }

  @Test
  public void fileCopiedIntoAnArchiveFolderAndMovedNowhereWithinItsOwn() throws IOException {
    StorageFolder trip = archiveFolder("trips");
    WptEntry copied = waypointFile("Copied");

    StorageFile copy = actions.copyLandmarkFile(copied, trip);

    assertEquals("Copied", ((WptEntry) read(copy)).getWaypoint().getName());
    assertTrue(copied.getFile().exists());
    assertEquals(2, trip.listFiles().length);

    // Moving into the folder that holds the file changes nothing.
    StorageFile before = copied.getFile();
    actions.moveLandmarkFileTo(copied, before.getParent());
    assertEquals(before.getAbsolutePath(), copied.getFile().getAbsolutePath());
    assertTrue(copied.getFile().exists());
  }
}
