/*
 * Builds landmark files in a fresh explorer folder, either through LandmarkActions2.handleTrack or
 * through ArchiveEditor. It then drives the explorer with ExplorerDriver: long-press for cut or
 * copy, tap into the target folder, paste, confirm. Finally it checks on disk that the file moved
 * or was copied, and reads it back through FormatRegistry. Each test deletes its folder at the
 * end.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J58: a track cut from the explorer's item menu is pasted with the toolbar's paste button into
 * another folder: the file moves there and reads back; a set is no place for a track, so there the
 * clipboard offers nothing to paste; an area cut the same way moves too. A landmark file copied
 * from its menu is pasted as a copy.
 */
@RunWith(RobolectricTestRunner.class)
public class LandmarkClipboardTest {

  @Test
  public void aCutTrackIsPastedIntoAFolderButNotIntoASet() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e58");
    File sub = new File(dir, "sub");
    sub.mkdirs();
    Track walk = new Track(new Extensions("Walk"));
    // Six nodes at latitude 20, with longitudes stepping from 10.00 to 10.05.
    for (int i = 0; i < 6; i++) walk.addNode(new AltitudePoint(10 + i * 0.01, 20));
    // walk.trk is written into the top folder, which is where the cut takes it from.
    new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(new File(dir, "walk.trk")), walk));
    PolygonData summits = new PolygonData(new Extensions("Summits"));
    summits.add(new Feature(new AltitudePoint(7, 45), new Extensions("Top")));
    // The set is placed inside sub so the first paste can be tried from within a set.
    new LandmarkActions2().handleTrack(new WaypointEntry(LocalFile.forFile(new File(sub, "summits.set")), summits));
    explorer.browse().tap("e58");

    explorer.longPress("Walk", StringResourceIds.core_button_cut);
    explorer.tap("sub");
    // Tapping the set opens it, so the paste below targets the set rather than the folder.
    explorer.tap("Summits");
    explorer.paste();
    ListView offered = (ListView) ExplorerDriver.findType(ExplorerDriver.latest().getWindow().getDecorView(), ListView.class);
    // A set cannot hold a track, so the paste list has no rows.
    assertEquals(0, offered.getAdapter().getCount());
    ExplorerDriver.dismissDialogs();

    // Going back leaves the set and shows sub, where the same paste now offers Walk.
    explorer.activity.onBackPressed();
    explorer.settle();
    explorer.paste();
    offered = (ListView) ExplorerDriver.findType(ExplorerDriver.latest().getWindow().getDecorView(), ListView.class);
    // The first row of the paste list must carry the cut track's name.
    assertTrue(ExplorerDriver.find(offered.getAdapter().getView(0, null, offered), "Walk") != null);
    explorer.confirm();
    File moved = new File(sub, "walk.trk");
    assertTrue(moved.isFile());
    // A cut moves the file, so the original location must be empty.
    assertFalse(new File(dir, "walk.trk").exists());
    // Any cached entry for the new path is dropped before the file is read back.
    ItemCache.removeCachedItem(moved.getAbsolutePath());
    Track read = ((TrackEntry) FormatRegistry.loadDetected(LocalFile.forFile(moved))).getTrack();
    assertEquals("Walk", read.getName());
    // All six nodes added above come back in the first segment.
    assertEquals(6, read.getSegments().get(0).size());
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aCutAreaIsPastedIntoAFolder() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e58a");
    File sub = new File(dir, "sub");
    sub.mkdirs();
    AreData pasture = new AreData(new Extensions("Pasture"));
    // Corners 0 to 3 are (8, 46), (8.01, 46), (8.01, 46.01) and (8, 46.01), as longitude then
    // latitude.
    for (int corner = 0; corner < 4; corner++) pasture.addNode(new AltitudePoint(8 + (corner == 1 || corner == 2 ? 0.01 : 0), 46 + (corner >= 2 ? 0.01 : 0)));
    new LandmarkActions2().handleTrack(new AreEntry(LocalFile.forFile(new File(dir, "pasture.are")), pasture));
    explorer.browse().tap("e58a");

    explorer.longPress("Pasture", StringResourceIds.core_button_cut);
    explorer.tap("sub");
    // No set lies in the way here, so the paste into sub can be confirmed at once.
    explorer.paste();
    explorer.confirm();
    File moved = new File(sub, "pasture.are");
    assertTrue(moved.isFile());
    assertFalse(new File(dir, "pasture.are").exists());
    ItemCache.removeCachedItem(moved.getAbsolutePath());
    AreData read = ((AreEntry) FormatRegistry.loadDetected(LocalFile.forFile(moved))).getArea();
    assertEquals("Pasture", read.getName());
    // Node 2 is the (8.01, 46.01) corner, which shows the node order survived the move.
    assertEquals(8.01, read.nodeAt(2).getLongitude(), 1e-9);
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aCopiedLandmarkFileIsPastedIntoAFolder() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e58c");
    File sub = new File(dir, "sub");
    sub.mkdirs();
    File ldk = new File(dir, "alps.ldk");
    // The .ldk is built before browsing so the explorer lists it.
    ArchiveEditor editor = new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR);
    editor.setDescription("Trip");
    editor.addWaypoint(new Feature(new AltitudePoint(7, 45), new Extensions("Camp")));
    editor.goUp();
    explorer.browse().tap("e58c");

    // The .ldk row is picked by its path, not by a landmark name.
    explorer.longPress(ldk.getPath(), StringResourceIds.core_button_copy);
    explorer.tap("sub");
    explorer.paste();
    explorer.confirm();
    File copy = new File(sub, "alps.ldk");
    assertTrue(copy.isFile());
    // A copy leaves the source file in place.
    assertTrue(ldk.isFile());
    // The copy must hold the Camp waypoint written into the source.
    assertEquals("Camp", LandmarkFilesFixture.Contents.of(Archive.open(copy)).waypoints.get(0).getName());
    ExplorerDriver.delete(dir);
  }
}
