package app.landmarks;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J50: OziExplorer waypoint (WPT) and track (PLT) files imported into the import folder: a WPT from
 * the landmarks explorer's list of importable files, a PLT opened in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class OziImportTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  @Rule public TestRule menus = OpenedFiles.settledMenus();

  @Test
  public void aWaypointFileImportedFromTheExplorerBecomesASet() throws Exception {
    File wpt = LandmarkFilesFixture.write(tmp.newFolder("ozi"), "places.wpt",
        "OziExplorer Waypoint File Version 1.1\r\n"
            + "WGS 84\r\n"
            + "Reserved 2\r\n"
            + "garmin\r\n"
            + "1,Hut,46.500000,7.250000,,0,1,3,0,65535,Mountain hut,0,0,0,1200\r\n"
            + "2,Lake,46.600000,7.300000,,0,1,3,0,65535,,0,0,0,-777\r\n");
    // an opened .wpt is taken as the app's own waypoint file: the explorer's import list takes Ozi's
    LandmarkItemsAdapter importables = OpenedFiles.importables(wpt.getParentFile());
    File target = OpenedFiles.importFolderFile("places.wpt.set");
    importables.activate();
    OpenedFiles.pick(StringResourceIds.core_button_import);
    OpenedFiles.ok();
    String done = ResourceStrings.getString(StringResourceIds.core_button_import) + ": " + ResourceStrings.getString(StringResourceIds.core_toolkit_success);
    OpenedFiles.awaitDialogText(done);

    PolygonData set = ((WaypointEntry) FormatRegistry.loadDetected(LocalFile.forFile(target))).getWaypointSet();
    assertEquals(2, set.size());
    Feature hut = set.featureAt(0);
    assertEquals("Hut", hut.getName());
    assertEquals("Mountain hut", hut.getTagMap().getValue("desc"));
    assertEquals(46.5, hut.getNodeRef().getLatitude(), 1e-6);
    assertEquals(1200f, hut.getNodeRef().getAltitude(), 0.01f);
    // -777 means no elevation
    assertEquals(false, set.featureAt(1).getNodeRef().hasAltitude());
  }

  @Test
  public void anOpenedTrackFileIsImportedWithSegmentsFeetAndDays() throws Exception {
    File plt = LandmarkFilesFixture.write(tmp.getRoot(), "walk.plt",
        "OziExplorer Track Point File Version 2.1\r\n"
            + "WGS 84\r\n"
            + "Altitude is in Feet\r\n"
            + "Reserved 3\r\n"
            + "0,2,255,Walk,0,0,2,8421376\r\n"
            + "5\r\n"
            + "46.0,7.0,1,1000,44000.5,,\r\n"
            + "46.01,7.01,0,1010,44000.6,,\r\n"
            + "46.02,7.02,1,-777,,,\r\n"
            + "46.03,7.03,0,,,,\r\n"
            + "north,7.04,0,,,,\r\n");
    LandmarkFilesFixture.Contents read = OpenedFiles.awaitImported(OpenedFiles.open(plt, "walk.plt.ldk"));
    assertEquals(1, read.tracks.size());
    Track walk = read.tracks.get(0);
    assertEquals("Walk", walk.getName());
    // a "1" in the third field starts a segment; the line without a latitude is dropped
    assertEquals(2, walk.getSegments().size());
    assertEquals(4, walk.size());
    assertEquals(304.8f, walk.getFirst().getAltitude(), 0.01f);
    assertEquals(1592481600000L, walk.getFirst().getTimestamp());
    assertEquals("#ffff0000", walk.getTagMap().getValue("color"));
  }
}
