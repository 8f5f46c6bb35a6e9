package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J47: a GPX file imported into name.gpx.ldk. */
@RunWith(RobolectricTestRunner.class)
public class GpxImporterTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static final String GPX =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
          + "<gpx version=\"1.1\" creator=\"maker\">\n"
          + " <wpt lat=\"46.5\" lon=\"7.25\"><ele>1200</ele><name>Hut</name><sym>Flag, Red</sym></wpt>\n"
          + " <wpt lat=\"46.6\" lon=\"7.30\"><name>Lake</name></wpt>\n"
          + " <rte><name>Way</name>\n"
          + "  <rtept lat=\"46.0\" lon=\"7.0\"/><rtept lat=\"46.1\" lon=\"7.1\"/><rtept lat=\"46.2\" lon=\"7.2\"/>\n"
          + " </rte>\n"
          + " <trk><name>Walk</name>\n"
          + "  <trkseg><trkpt lat=\"46.0\" lon=\"7.0\"><time>2020-05-01T10:00:00Z</time></trkpt>"
          + "<trkpt lat=\"46.01\" lon=\"7.01\"><time>2020-05-01T10:01:00Z</time></trkpt></trkseg>\n"
          + "  <trkseg><trkpt lat=\"46.02\" lon=\"7.02\"/><trkpt lat=\"46.03\" lon=\"7.03\"/>"
          + "<trkpt lat=\"46.04\" lon=\"7.04\"/></trkseg>\n"
          + " </trk>\n"
          + "</gpx>\n";

  private int imports = 0;

  private FileData importGpx(String text) throws Exception {
    File gpx = LandmarkFilesFixture.write(tmp.newFolder("import" + imports++), "trip.gpx", text);
    GpxImporter importer = new GpxImporter(LandmarkFilesFixture.CREATOR, new ParserOptions());
    File target = importer.resolveFile(LocalFile.forFile(gpx), new FileEntry(gpx.getParent() + "/"));
    assertEquals("trip.gpx.ldk", target.getName());
    return importer.write(LocalFile.forFile(gpx), target, new NoOpProgress());
  }

  @Test
  public void importsWaypointsRouteAndTrackSegments() throws Exception {
    LandmarkFilesFixture.Contents read = LandmarkFilesFixture.Contents.of(importGpx(GPX));

    // fewer than ten waypoints stay single waypoints
    assertEquals(2, read.waypoints.size());
    Feature hut = read.waypoints.get(0);
    assertEquals("Hut", hut.getName());
    assertEquals(46.5, hut.getNodeRef().getLatitude(), 1e-6);
    assertEquals(7.25, hut.getNodeRef().getLongitude(), 1e-6);
    assertEquals(1200f, hut.getNodeRef().getAltitude(), 0.01f);
    assertEquals("red flag", hut.getTagMap().getValue("icon"));

    assertEquals(1, read.routes.size());
    assertEquals("Way", read.routes.get(0).getName());
    assertEquals(3, read.routes.get(0).size());

    assertEquals(1, read.tracks.size());
    Track walk = read.tracks.get(0);
    assertEquals("Walk", walk.getName());
    assertEquals(2, walk.getSegments().size());
    assertEquals(5, walk.size());
    assertEquals(1588327200000L, walk.getFirst().getTimestamp());
  }

  @Test
  public void malformedGpxFailsAndBadPointsAreSkipped() throws Exception {
    try {
      importGpx("<gpx><wpt lat=\"46.5\" lon=\"7.25\"><name>Hut</name></wpt");
      fail("a truncated GPX file must not import");
    } catch (Exception expected) {
      // the parser reports where the document broke off
    }
    // a waypoint without a usable position is dropped, the others are kept
    LandmarkFilesFixture.Contents read = LandmarkFilesFixture.Contents.of(importGpx(
        "<gpx><wpt lat=\"north\" lon=\"7\"><name>Bad</name></wpt>"
            + "<wpt lat=\"46\" lon=\"7\"><name>Good</name></wpt></gpx>"));
    assertEquals(1, read.waypoints.size());
    assertEquals("Good", read.waypoints.get(0).getName());
    assertTrue(read.tracks.isEmpty());
  }
}
