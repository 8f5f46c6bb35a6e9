package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J48: a KML file with folders, a point, a line and a polygon with a hole. */
@RunWith(RobolectricTestRunner.class)
public class KmlImporterTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static final String KML =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
          + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Trip</name>\n"
          + "<Folder><name>Day</name>\n"
          + "<Placemark><name>Hut</name><Point><coordinates>7.25,46.5,1200</coordinates></Point></Placemark>\n"
          + "<Placemark><name>Path</name><LineString><coordinates>7.0,46.0 7.1,46.1 7.2,46.2</coordinates>"
          + "</LineString></Placemark>\n"
          + "<Placemark><name>Field</name><Polygon>"
          + "<outerBoundaryIs><LinearRing><coordinates>7,46 7.1,46 7.1,46.1 7,46.1 7,46</coordinates>"
          + "</LinearRing></outerBoundaryIs>"
          + "<innerBoundaryIs><LinearRing><coordinates>7.02,46.02 7.05,46.02 7.05,46.05 7.02,46.02"
          + "</coordinates></LinearRing></innerBoundaryIs></Polygon></Placemark>\n"
          + "</Folder></Document></kml>\n";

  private FileData importKml(String text) throws Exception {
    File kml = LandmarkFilesFixture.write(tmp.getRoot(), "trip.kml", text);
    // the file names no icon or picture, so no resolver is asked
    KmlImporter importer = new KmlImporter(LandmarkFilesFixture.CREATOR, new ImportOptions(), null, null);
    File target = new File(tmp.getRoot(), "trip.kml.ldk");
    FileData result = importer.write(LocalFile.forFile(kml), target, new NoOpProgress());
    assertEquals(true, importer.hasPlacemarks());
    return result;
  }

  @Test
  public void importsPointLineAndPolygonWithHole() throws Exception {
    LandmarkFilesFixture.Contents read = LandmarkFilesFixture.Contents.of(importKml(KML));

    assertEquals(1, read.waypoints.size());
    assertEquals("Hut", read.waypoints.get(0).getName());
    assertEquals(46.5, read.waypoints.get(0).getNodeRef().getLatitude(), 1e-6);

    assertEquals(1, read.tracks.size());
    assertEquals("Path", read.tracks.get(0).getName());
    assertEquals(3, read.tracks.get(0).size());

    // the hole joins the outer ring in one outline-only area
    assertEquals(1, read.areas.size());
    AreData field = read.areas.get(0);
    assertEquals("Field", field.getName());
    assertEquals("S", field.getTagMap().getValue("style:area"));
    assertEquals(5 + 4 + 1, field.size());
  }

  @Test
  public void malformedKmlFails() throws Exception {
    try {
      importKml("<kml><Document><Placemark><name>Hut</name><Point><coordinates>7,46");
      fail("a truncated KML file must not import");
    } catch (Exception expected) {
      // reported by the parser
    }
  }
}
