/*
 * Tests that LandmarkFileWriter.writeOrThrow writes an edited landmark back to where it was read
 * from: a standalone .wpt file, or a set entry inside a folder of an .ldk archive. Each test first
 * writes a landmark, then reads it back from disk with readFromDisk, changes it, and writes it
 * again. A final read checks the result. The last test loads a set through FormatRegistry.load
 * rather than loadDetected. It expects the writer to refuse that entry with UsageException and to
 * leave the file's length and points as they were.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An edited landmark written back into its own file, or into its entry of an .ldk archive, by the
 * writer that the landmark editors use.
 */
@RunWith(RobolectricTestRunner.class)
public class LandmarkFileWriterTest {

  /**
   * JUnit makes a fresh folder for each test and deletes it afterwards, so fixed names such as
   * start.wpt or trips.ldk never meet a file left by another test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Longitude comes first and latitude second: waypoint(7, 8, ...) puts latitude 8, which is
   * stored as 80_000_000 in E7 units, as the first test checks.
   */
  private static Feature waypoint(double lon, double lat, String name) {
    return new Feature(new AltitudePoint(lon, lat), new Extensions(name));
  }

  /** Reads the file again, not the entry the writer left in the item cache. */
  private static BaseEntry readFromDisk(StorageFile file) throws IOException {
    // The cache is keyed here by absolute path; with the entry still cached, the load below could
    // return the edited object and every assertion would pass without any bytes being read.
    ItemCache.removeCachedItem(file.getAbsolutePath());
    return FormatRegistry.loadDetected(file);
  }

  @Test
  public void editedWaypointIsWrittenBack() throws IOException {
    StorageFile file = LocalFile.forFile(new File(folder.getRoot(), "start.wpt"));
    WptEntry entry = new WptEntry(file, waypoint(7, 8, "Start"));
    LandmarkFileWriter.writeOrThrow(entry);

    Feature wpt = ((WptEntry) readFromDisk(file)).getWaypoint();
    wpt.getExtensions().setName("Summit");
    wpt.getExtensions().putString("desc", "the top");
    // 2_500_000 mm is 2500 m; the value read back must match exactly.
    wpt.getLocation().setAltitudeMm(2_500_000);
    // The file to rewrite is reached through the feature's getData(), not through the file handle
    // used at the start.
    LandmarkFileWriter.writeOrThrow(wpt.getData());

    Feature read = ((WptEntry) readFromDisk(file)).getWaypoint();
    assertEquals("Summit", read.getName());
    assertEquals("the top", read.getExtensions().getDescription());
    assertEquals(2_500_000, read.getLocation().getAltitudeMm());
    // Latitude 8 × 10^7 = 80_000_000 shows that fields the edit left alone survive the rewrite.
    assertEquals(80_000_000, read.getLocation().getLatE7());
  }

  @Test
  public void editedSetInAnArchiveFolderIsWrittenBack() throws IOException {
    File ldk = new File(folder.getRoot(), "trips.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR);
    // Calling setDescription before addWaypointList puts the set into a folder named Trip, so the
    // entry sits at root, then folders()[0], then files()[0].
    editor.setDescription("Trip");
    PolygonData set = new PolygonData(new Extensions("Stops"));
    set.add(waypoint(1, 2, "first"));
    set.add(waypoint(3, 4, "second"));
    editor.addWaypointList(set);
    editor.goUp();

    StorageFile entryFile = ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFolders()[0].listFiles()[0];
    WaypointEntry entry = (WaypointEntry) readFromDisk(entryFile);
    entry.getWaypointSet().getExtensions().setName("Stops and lunch");
    entry.getWaypointSet().add(waypoint(5, 6, "lunch"));
    // The entry came from inside the archive, so this write must rewrite that archive entry rather
    // than create a separate file.
    LandmarkFileWriter.writeOrThrow(entry);

    // The archive is opened again instead of reusing entryFile, so the lookup sees the archive as
    // it is on disk after the write.
    StorageFile again = ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFolders()[0].listFiles()[0];
    PolygonData read = ((WaypointEntry) readFromDisk(again)).getWaypointSet();
    assertEquals("Stops and lunch", read.getName());
    // Two original points plus the appended lunch give 3, and lunch is last, at index 2.
    assertEquals(3, read.size());
    assertEquals("lunch", read.getItems().get(2).getName());
  }

  @Test
  public void setWhosePointsWereNotReadIsNotWritten() throws IOException {
    File file = new File(folder.getRoot(), "keep.set");
    PolygonData set = new PolygonData(new Extensions("Keep"));
    set.add(waypoint(1, 2, "first"));
    set.add(waypoint(3, 4, "second"));
    LandmarkFileWriter.writeOrThrow(new WaypointEntry(LocalFile.forFile(file), set));
    // The length is taken before the refused write, to prove the write did not truncate or append.
    long length = file.length();

    // A listing reads only the header of a set.
    ItemCache.removeCachedItem(file.getAbsolutePath());
    // Unlike loadDetected in readFromDisk, load yields an entry without the set's points, which is
    // what the writer must refuse.
    BaseEntry header = FormatRegistry.load(LocalFile.forFile(file));
    try {
      LandmarkFileWriter.writeOrThrow(header);
      fail("a set whose points were not read was written");
    } catch (UsageException e) {
      // Both checks run only on the refused path: the byte count is unchanged and a full read
      // still finds both points.
      assertEquals(length, file.length());
      assertEquals(2, ((WaypointEntry) readFromDisk(LocalFile.forFile(file))).getWaypointSet().size());
    }
  }
}
