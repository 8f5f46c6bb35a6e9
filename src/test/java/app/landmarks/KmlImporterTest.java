/*
 * Writes KML text into a temporary folder and opens it through OpenedFiles as the app would. It
 * then waits for the import and checks the waypoints, tracks and areas read back from the
 * resulting .ldk. A truncated file must instead bring up the corrupt-file dialog.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J48: a KML file opened in the app: folders, a point, a line, a polygon with a hole and a gx:Track. */
@RunWith(RobolectricTestRunner.class)
public class KmlImporterTest {

  /**
   * JUnit gives each test a fresh directory and deletes it afterwards.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  @Rule public TestRule menus = OpenedFiles.settledMenus();

  /**
   * One Folder holds a point with an altitude, a three-point LineString, and a Polygon with a
   * closed five-coordinate outer ring and a four-coordinate inner ring. It also holds a gx:Track
   * of two when/coord pairs. Plain coordinates are comma-separated, while gx:coord values are
   * space-separated.
   */
  private static final String KML =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
          + "<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\"><Document><name>Trip</name>\n"
          + "<Folder><name>Day</name>\n"
          + "<Placemark><name>Hut</name><Point><coordinates>7.25,46.5,1200</coordinates></Point></Placemark>\n"
          + "<Placemark><name>Path</name><LineString><coordinates>7.0,46.0 7.1,46.1 7.2,46.2</coordinates>"
          + "</LineString></Placemark>\n"
          + "<Placemark><name>Field</name><Polygon>"
          + "<outerBoundaryIs><LinearRing><coordinates>7,46 7.1,46 7.1,46.1 7,46.1 7,46</coordinates>"
          + "</LinearRing></outerBoundaryIs>"
          + "<innerBoundaryIs><LinearRing><coordinates>7.02,46.02 7.05,46.02 7.05,46.05 7.02,46.02"
          + "</coordinates></LinearRing></innerBoundaryIs></Polygon></Placemark>\n"
          + "<Placemark><name>Ride</name><gx:Track><when>2020-05-01T10:00:00Z</when><when>2020-05-01T10:01:00Z</when>"
          + "<gx:coord>7.3 46.3 800</gx:coord><gx:coord>7.31 46.31 810</gx:coord></gx:Track></Placemark>\n"
          + "</Folder></Document></kml>\n";

  @Test
  public void anOpenedKmlIsImportedWithPointLinePolygonAndTrack() throws Exception {
    File kml = LandmarkFilesFixture.write(tmp.getRoot(), "trip.kml", KML);
    // The second argument names the .ldk that the import is checked against.
    LandmarkFilesFixture.Contents read = OpenedFiles.awaitImported(OpenedFiles.open(kml, "trip.kml.ldk"));

    assertEquals(1, read.waypoints.size());
    assertEquals("Hut", read.waypoints.get(0).getName());
    // KML lists longitude first, so 7.25,46.5 gives latitude 46.5.
    assertEquals(46.5, read.waypoints.get(0).getNodeRef().getLatitude(), 1e-6);
    // The third coordinate, 1200, is read back as the altitude.
    assertEquals(1200f, read.waypoints.get(0).getNodeRef().getAltitudeWithGeoid(), 0.01f);

    // The LineString and the gx:Track both become tracks, in document order: Path first, then
    // Ride.
    assertEquals(2, read.tracks.size());
    assertEquals("Path", read.tracks.get(0).getName());
    // Each of the three LineString coordinates gives one node.
    assertEquals(3, read.tracks.get(0).size());
    Track ride = read.tracks.get(1);
    assertEquals("Ride", ride.getName());
    assertEquals(2, ride.size());
    // The first when element gives the first node's time in epoch milliseconds.
    assertEquals(1588327200000L, ride.getFirst().getTimestamp());
    assertEquals(46.3, ride.getFirst().getLatitude(), 1e-6);
    // In gx:coord the third value, 800, is the altitude.
    assertEquals(800f, ride.getFirst().getAltitude(), 0.01f);

    // the hole joins the outer ring in one outline-only area
    assertEquals(1, read.areas.size());
    AreData field = read.areas.get(0);
    assertEquals("Field", field.getName());
    assertEquals("S", field.getTagMap().getValue("style:area"));
    // The expected node count is the five outer coordinates, plus the four inner ones, plus one
    // more node: ten in all.
    assertEquals(5 + 4 + 1, field.size());
  }

  @Test
  public void aUrlDataWithADisplayNameKeepsOnlyItsValue() throws Exception {
    // The url Data entry carries both a displayName and a value.
    File kml = LandmarkFilesFixture.write(tmp.getRoot(), "hut.kml",
        "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark><name>Hut</name><ExtendedData>"
            + "<Data name=\"url\"><displayName>Site</displayName><value>http://localhost/hut</value></Data>"
            + "</ExtendedData><Point><coordinates>7.25,46.5</coordinates></Point></Placemark></Document></kml>\n");
    LandmarkFilesFixture.Contents read = OpenedFiles.awaitImported(OpenedFiles.open(kml, "hut.kml.ldk"));
    // Only the value text ends up in the url tag list; the displayName is not kept.
    assertEquals(Arrays.asList("http://localhost/hut"), read.waypoints.get(0).getTagMap().getList("url"));
  }

  @Test
  public void aMalformedKmlIsReportedAsCorrupt() throws Exception {
    // The XML stops inside the coordinates with no closing tags, so it cannot be parsed.
    File kml = LandmarkFilesFixture.write(tmp.getRoot(), "broken.kml", "<kml><Document><Placemark><name>Hut</name><Point><coordinates>7,46");
    OpenedFiles.open(kml, "broken.kml.ldk");
    // The expected text comes from the string resources, so the check follows whatever text the
    // dialog is given.
    String corrupt = ResourceStrings.getString(StringResourceIds.landmarks_explorer_dialog_load_error_corrupt);
    List<String> texts = OpenedFiles.awaitDialogText(corrupt);
    // On failure, the message lists every dialog text that was seen.
    assertTrue(texts.toString(), texts.contains(corrupt));
  }
}
