package app.landmarks;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J49: a CSV file imported as a waypoint set (.set), columns assigned as the import dialog does. */
@RunWith(RobolectricTestRunner.class)
public class CsvImportTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void importsRowsAsSetAndSkipsRowWithoutPosition() throws Exception {
    File csv = LandmarkFilesFixture.write(tmp.getRoot(), "points.csv",
        "name,lat,lon,comment\n"
            + "Hut,46.5,7.25,open\n"
            + "Lake,46.6,7.3,\n"
            + "Nowhere,,7.4,no latitude\n");
    ImportOptions2 options = new ImportOptions2();
    options.delimiter = DelimiterUtil.delimiterOf(LocalFile.forFile(csv));
    options.hasHeader = true;
    options.placemarkType = 1;
    options.styles = Wgs84Formats.degreeFormat("WGS84");
    options.fields = new FieldType[] {FieldType.NAME, FieldType.LATITUDE, FieldType.LONGITUDE, FieldType.COMMENT};

    LandmarkFileHandler handler = new LandmarkFileHandler(LandmarkFilesFixture.CREATOR, options);
    File target = handler.resolveFile(LocalFile.forFile(csv), new FileEntry(tmp.getRoot().getPath() + "/"));
    assertEquals("points.csv.set", target.getName());
    handler.write(LocalFile.forFile(csv), target, new NoOpProgress());

    // the written .set is read back through the app's own format detection
    PolygonData set = ((WaypointEntry) FormatRegistry.loadDetected(LocalFile.forFile(target))).getWaypointSet();
    assertEquals(2, set.size());
    Feature hut = set.featureAt(0);
    assertEquals("Hut", hut.getName());
    assertEquals(46.5, hut.getNodeRef().getLatitude(), 1e-6);
    assertEquals(7.25, hut.getNodeRef().getLongitude(), 1e-6);
    assertEquals("open", hut.getTagMap().getValue("comment"));
    assertEquals("Lake", set.featureAt(1).getName());
  }
}
