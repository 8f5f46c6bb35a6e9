/*
 * Imports a GPX document with a waypoint, a three-point route and a two-point track into an .ldk.
 * The tests then run export jobs on the imported route and tracks and count markers in the written
 * text. A GPX path export gives three trkpt, a track-list export gives one trk, and a DXF export
 * gives a polyline plus one POINT for the single waypoint of a set built in the test.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J54: the export menus' write actions (GPX path, GPX track list, DXF path with its points) on an imported file. */
@RunWith(RobolectricTestRunner.class)
public class ExportActionsTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private LandmarkFilesFixture.Contents contents;

  @Before
  public void importTrip() throws Exception {
    // The route has three rtept and the track two trkpt, the counts the exports are checked
    // against.
    File gpx = LandmarkFilesFixture.write(tmp.getRoot(), "trip.gpx",
        "<gpx version=\"1.1\"><wpt lat=\"46.5\" lon=\"7.25\"><name>Hut</name></wpt>"
            + "<rte><name>Way</name><rtept lat=\"46.0\" lon=\"7.0\"/><rtept lat=\"46.1\" lon=\"7.1\"/><rtept lat=\"46.2\" lon=\"7.2\"/></rte>"
            + "<trk><name>Walk</name><trkseg><trkpt lat=\"46.0\" lon=\"7.0\"/><trkpt lat=\"46.01\" lon=\"7.01\"/></trkseg></trk></gpx>");
    // The importer writes trip.gpx.ldk beside the GPX file; Contents.of exposes the archive's
    // routes and tracks as lists.
    FileData archive = new GpxImporter(LandmarkFilesFixture.CREATOR, new ParserOptions())
        .write(LocalFile.forFile(gpx), new File(tmp.getRoot(), "trip.gpx.ldk"), new NoOpProgress());
    contents = LandmarkFilesFixture.Contents.of(archive);
  }

  private static int count(String text, String part) {
    int n = 0;
    // Each search restarts one character after the last hit, so overlapping matches count too:
    // "aaa" with part "aa" gives 2, and no match gives 0.
    for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
    return n;
  }

  @Test
  public void gpxPathAndTrackListActionsWriteTheirFiles() throws Exception {
    GpxExportMenu menu = new GpxExportMenu(null);
    LandmarkData route = contents.routes.get(0);
    File path = tmp.newFile("way.gpx");
    // Arguments this test does not need are passed as null; the file is read as soon as run
    // returns.
    new ExportJob(new GpxPathExportClick(menu, route, null, null), route, path).run();
    String text = LandmarkFilesFixture.read(path);
    // Three trkpt, one for each rtept of the imported route, show the path is written as track
    // points.
    assertEquals(3, count(text, "<trkpt "));

    ArrayList tracks = new ArrayList(contents.tracks);
    File list = tmp.newFile("walks.gpx");
    new ExportGpxTask(new GpxTrackExportListener(menu, tracks, null, null), tracks, list).run();
    text = LandmarkFilesFixture.read(list);
    assertEquals(1, count(text, "<trk>"));
    assertEquals(2, count(text, "<trkpt "));
  }

  @Test
  public void dxfActionWritesThePathAndTheSetPoints() throws Exception {
    LandmarkData route = contents.routes.get(0);
    PolygonData set = new PolygonData(new Extensions("Huts"));
    set.add(new Feature(new AltitudePoint(7.25, 46.5), new Extensions("Hut")));
    File out = tmp.newFile("way.dxf");
    new DxfPathAndSetExportAction(new DxfPathAndSetExportClick(new DxfExportMenu(null), route, null, null, set), route, set, out).run();
    String drawing = LandmarkFilesFixture.read(out);
    assertTrue(drawing.contains("POLYLINE"));
    // The trailing newline limits the count to lines that end in POINT, which gives one entity for
    // the set's single waypoint.
    assertEquals(1, count(drawing, "POINT\n"));
    assertTrue(drawing.contains("Hut"));
  }
}
