/*
 * Imports GPX documents into landmark files and checks what survives. The first test writes
 * trip.gpx to a temporary folder, chooses import from the explorer's importable-file list, ticks
 * the week-rollover option and confirms. It then waits for trip.gpx.ldk in the import folder and
 * inspects its waypoints, route and track. The second test opens a truncated GPX as another app
 * would and waits for the corrupt-file message to appear in a dialog.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J47: a GPX file imported into name.gpx.ldk in the import folder. */
@RunWith(RobolectricTestRunner.class)
public class GpxImporterTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  @Rule public TestRule menus = OpenedFiles.settledMenus();

  /**
   * Holds three waypoints, one of them with a non-numeric latitude; a three-point route whose
   * first point alone is named; and a track of two segments with two and three points, where only
   * the first segment's points carry times.
   */
  private static final String GPX =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
          + "<gpx version=\"1.1\" creator=\"maker\">\n"
          + " <wpt lat=\"46.5\" lon=\"7.25\"><ele>1200</ele><name>Hut</name><sym>Flag, Red</sym></wpt>\n"
          + " <wpt lat=\"north\" lon=\"7\"><name>Bad</name></wpt>\n"
          + " <wpt lat=\"46.6\" lon=\"7.30\"><name>Lake</name></wpt>\n"
          + " <rte><name>Way</name>\n"
          + "  <rtept lat=\"46.0\" lon=\"7.0\"><name>E1</name></rtept><rtept lat=\"46.1\" lon=\"7.1\"/><rtept lat=\"46.2\" lon=\"7.2\"/>\n"
          + " </rte>\n"
          + " <trk><name>Walk</name>\n"
          + "  <trkseg><trkpt lat=\"46.0\" lon=\"7.0\"><ele>500.5</ele><time>2000-09-15T10:00:00Z</time></trkpt>"
          + "<trkpt lat=\"46.01\" lon=\"7.01\"><time>2000-09-15T10:01:00Z</time></trkpt></trkseg>\n"
          + "  <trkseg><trkpt lat=\"46.02\" lon=\"7.02\"/><trkpt lat=\"46.03\" lon=\"7.03\"/>"
          + "<trkpt lat=\"46.04\" lon=\"7.04\"/></trkseg>\n"
          + " </trk>\n"
          + "</gpx>\n";

  /**
   * Imports trip.gpx from the landmarks explorer's list of importable files: its menu's import shows
   * GpxImportScreen, where the GPS week-rollover fix is ticked (the device wrote times 1024 weeks
   * early); OK imports.
   */
  @Test
  public void aGpxImportedFromTheExplorerKeepsWaypointsRouteAndTrackSegments() throws Exception {
    File gpx = LandmarkFilesFixture.write(tmp.newFolder(), "trip.gpx", GPX);
    LandmarkItemsAdapter importables = OpenedFiles.importables(gpx.getParentFile());
    File target = OpenedFiles.importFolderFile("trip.gpx.ldk");
    importables.isItemLongClickable(0);
    OpenedFiles.pick(StringResourceIds.core_button_import);
    OpenedFiles.tick(ResourceStrings.getString(StringResourceIds.landmarks_import_options_fix_gps_week_rollout));
    OpenedFiles.ok();
    // Waits until the import has written the landmark file, then returns its parsed waypoints,
    // routes and tracks.
    LandmarkFilesFixture.Contents read = OpenedFiles.awaitImported(target);

    // fewer than ten waypoints stay single waypoints; the one without a usable position is dropped
    assertEquals(2, read.waypoints.size());
    Feature hut = read.waypoints.get(0);
    assertEquals("Hut", hut.getName());
    assertEquals(46.5, hut.getNodeRef().getLatitude(), 1e-6);
    assertEquals(7.25, hut.getNodeRef().getLongitude(), 1e-6);
    assertEquals(1200f, hut.getNodeRef().getAltitudeWithGeoid(), 0.01f);
    // The sym value "Flag, Red" is stored as the icon tag "red flag", and the ele value becomes
    // the geoid altitude checked above.
    assertEquals("red flag", hut.getTagMap().getValue("icon"));
    // Lake comes second because Bad, which sat between Hut and Lake, was dropped.
    assertEquals("Lake", read.waypoints.get(1).getName());

    assertEquals(1, read.routes.size());
    assertEquals("Way", read.routes.get(0).getName());
    // The route keeps all three points, including the two without names.
    assertEquals(3, read.routes.get(0).size());
    assertEquals("E1", read.routes.get(0).getWaypoints().get(0).getName());

    assertEquals(1, read.tracks.size());
    Track walk = read.tracks.get(0);
    assertEquals("Walk", walk.getName());
    assertEquals(2, walk.getSegments().size());
    // The segments stay separate: two of them, and 2 plus 3 points make 5 in the whole track.
    assertEquals(5, walk.size());
    // The expected value is the first point's time after the ticked rollover fix, not the time
    // written in the GPX.
    assertEquals(1588327200000L, walk.getFirst().getTimestamp());
    assertEquals(500.5f, walk.getFirst().getAltitudeWithGeoid(), 0.01f);
  }

  /** A GPX file opened in the app (a VIEW intent) is imported at once: a malformed one is reported. */
  @Test
  public void anOpenedMalformedGpxIsReportedAsCorrupt() throws Exception {
    // The wpt element is cut off unclosed and gpx never ends, so parsing cannot complete.
    File gpx = LandmarkFilesFixture.write(tmp.getRoot(), "broken.gpx", "<gpx><wpt lat=\"46.5\" lon=\"7.25\"><name>Hut</name></wpt");
    OpenedFiles.open(gpx, "broken.gpx.ldk");
    String corrupt = ResourceStrings.getString(StringResourceIds.landmarks_explorer_dialog_load_error_corrupt);
    // Waits for a dialog showing the corrupt-load message and returns the dialog texts seen.
    List<String> texts = OpenedFiles.awaitDialogText(corrupt);
    assertTrue(texts.toString(), texts.contains(corrupt));
  }
}
