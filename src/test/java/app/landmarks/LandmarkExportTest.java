package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J54: an imported archive written out as GPX 1.1, KML, DXF and CSV. */
@RunWith(RobolectricTestRunner.class)
public class LandmarkExportTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private Archive archive;

  @Before
  public void importTrip() throws Exception {
    File gpx = LandmarkFilesFixture.write(tmp.getRoot(), "trip.gpx",
        "<gpx version=\"1.1\"><wpt lat=\"46.5\" lon=\"7.25\"><name>Hut</name></wpt>"
            + "<rte><name>Way</name><rtept lat=\"46.0\" lon=\"7.0\"/><rtept lat=\"46.1\" lon=\"7.1\"/></rte>"
            + "<trk><name>Walk</name><trkseg><trkpt lat=\"46.0\" lon=\"7.0\"/><trkpt lat=\"46.01\" lon=\"7.01\"/></trkseg>"
            + "<trkseg><trkpt lat=\"46.02\" lon=\"7.02\"/><trkpt lat=\"46.03\" lon=\"7.03\"/></trkseg></trk></gpx>");
    archive = (Archive) new GpxImporter(LandmarkFilesFixture.CREATOR, new ParserOptions())
        .write(LocalFile.forFile(gpx), new File(tmp.getRoot(), "trip.gpx.ldk"), new NoOpProgress());
  }

  private static int count(String text, String part) {
    int n = 0;
    for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
    return n;
  }

  @Test
  public void writesGpx11() throws Exception {
    File out = tmp.newFile("out.gpx");
    new GpxWriter(LandmarkFilesFixture.CREATOR, new GpxWriteOptions()).importDocument(archive, out);
    String gpx = LandmarkFilesFixture.read(out);
    assertTrue(gpx.contains("creator=\"Test 1.0\""));
    assertTrue(gpx.contains("<name>Hut</name>"));
    assertEquals(1, count(gpx, "<wpt "));
    assertEquals(2, count(gpx, "<rtept "));
    assertEquals(2, count(gpx, "<trkseg>"));
    // GPX 1.1 order: waypoints, then routes, then tracks
    assertTrue(gpx.indexOf("<wpt ") < gpx.indexOf("<rte>") && gpx.indexOf("<rte>") < gpx.indexOf("<trk>"));
  }

  @Test
  public void writesKmlAndDxf() throws Exception {
    File kml = tmp.newFile("out.kml");
    // no icons to look up in this archive
    new KmlWriter(tmp.getRoot().getPath() + "/", "footer", null).export(archive, kml);
    String text = LandmarkFilesFixture.read(kml);
    assertTrue(text.contains("<kml"));
    assertTrue(text.contains("<name>Hut</name>"));
    assertTrue(text.contains("7.25,46.5"));
    assertTrue(text.contains("gx:MultiTrack"));

    File dxf = tmp.newFile("out.dxf");
    new DxfWriter(LandmarkFilesFixture.CREATOR).importDocument(archive, dxf);
    String drawing = LandmarkFilesFixture.read(dxf);
    assertTrue(drawing.contains("POINT"));
    assertTrue(drawing.contains("Hut"));
    assertTrue(drawing.trim().endsWith("EOF"));
  }

  @Test
  public void writesCsvOfASet() throws Exception {
    PolygonData set = new PolygonData(new Extensions("Huts"));
    set.add(new Feature(new AltitudePoint(7.25, 46.5), new Extensions("Hut \"A\"")));
    set.add(new Feature(new AltitudePoint(7.3, 46.6), new Extensions("Lake")));
    ExportOptions options = new ExportOptions();
    options.delimiter = ',';
    options.columns = new Column[] {new AttributeColumn(options, "name"), new LatitudeColumn(), new LongitudeColumn()};
    File out = tmp.newFile("huts.csv");
    new CsvWriter(out, options).write(set);
    String[] lines = LandmarkFilesFixture.read(out).split("\n");
    assertEquals("name, latitude, longitude", lines[0]);
    assertEquals("\"Hut \"\"A\"\"\", 46.5, 7.25", lines[1]);
    assertEquals(3, lines.length);
  }
}
