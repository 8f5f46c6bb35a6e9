package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.File;
import java.util.zip.ZipFile;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * J54: a landmark file shown in the started app's landmarks explorer, exported from its menus into
 * the export folders: the whole file as GPX 1.1, KML, KMZ and DXF ("Open with…"), a set of it as
 * CSV, a track's points as CSV and its details as a TXT report ("Export as…"), a track's
 * statistics in its TXT report, its details view as a JPG and then its profile as CSV (the details
 * view's menu).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandmarkExportTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  @Rule public TestRule menus = OpenedFiles.settledMenus();

  private LandmarkExplorerLauncher selector;
  private File exports;
  private LandmarkItemsAdapter files;
  private int pressedRow;
  private Track walk;

  @Before
  public void showTrip() throws Exception {
    // the elevations are stored with the geoid of the app's grid, as in the started app
    AppResources.setContext(org.robolectric.RuntimeEnvironment.getApplication());
    File dir = tmp.newFolder();
    ArchiveEditor editor = new ArchiveEditor(new File(dir, "trip.ldk"), LandmarkFilesFixture.CREATOR);
    editor.addWaypoint(new Feature(new AltitudePoint(7.25, 46.5), new Extensions("Hut")));
    PolygonData set = new PolygonData(new Extensions("Huts"));
    AltitudePoint lodge = new AltitudePoint(7.2, 46.4);
    lodge.setTotalAltitude(1200f);
    lodge.setTimestamp(86400000L);
    set.add(new Feature(lodge, new Extensions("Lodge A")));
    set.add(new Feature(new AltitudePoint(7.3, 46.6), new Extensions("Lake")));
    editor.addWaypointList(set);
    LandmarkData way = new LandmarkData(new Extensions("Way"));
    way.add(new Feature(new AltitudePoint(7.0, 46.0), new Extensions("E1")));
    way.addNode(new AltitudePoint(7.1, 46.1));
    editor.addRoute(way);
    Track walk = new Track(new Extensions("Walk"));
    for (int i = 0; i < 4; i++) {
      if (i == 2) walk.startSegment();
      AltitudePoint point = new AltitudePoint(7.0 + i * 0.01, 46.0 + i * 0.01);
      point.setTotalAltitude(1000f + i * 20);
      point.setTimestamp(1588327200000L + i * 60000L);
      walk.addPoint(point);
    }
    editor.addTrack(walk);
    this.walk = walk;

    selector = OpenedFiles.explore(dir);
    exports = new File(new OfflineLandmarkSource(null).getExportFolder().getNormalizedPath());
    for (File old : exports.listFiles()) old.delete();
    files = last();
  }

  private LandmarkItemsAdapter last() {
    PlaceNavigator content = selector.explorer.getContent();
    return (LandmarkItemsAdapter) content.getSource(content.size() - 1);
  }

  /** Long-presses the row, picks the menu's action, then the exporter's entry; returns what it wrote. */
  private String export(LandmarkItemsAdapter list, int row, int action, String format) throws Exception {
    list.isItemLongClickable(row);
    OpenedFiles.pick(action);
    OpenedFiles.pick(format);
    File written = OpenedFiles.awaitSaved(exports);
    ShadowDialog.getLatestDialog().dismiss();
    return LandmarkFilesFixture.read(written);
  }

  /** Browses into trip.ldk and long-presses the row of its landmark of that name. */
  private LandmarkItemsAdapter pressInFile(String name) throws Exception {
    files.isItemLongClickable(0);
    OpenedFiles.pick(StringResourceIds.core_button_browse);
    // the file's landmarks are listed by category
    PlaceNavigator content = selector.explorer.getContent();
    for (int s = 0; s < content.size(); s++) {
      if (!(content.getSource(s) instanceof LandmarkItemsAdapter)) continue;
      LandmarkItemsAdapter list = (LandmarkItemsAdapter) content.getSource(s);
      for (int i = 0; i < list.getItemCount(); i++) {
        if (name.equals(String.valueOf(list.getItemTitle(i)))) {
          pressedRow = i;
          list.isItemLongClickable(i);
          return list;
        }
      }
    }
    throw new AssertionError("no landmark " + name);
  }

  private static int count(String text, String part) {
    int n = 0;
    for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
    return n;
  }

  @Test
  public void theFileExportsAsGpxKmlKmzAndDxf() throws Exception {
    String gpx = export(files, 0, StringResourceIds.core_button_open_with, GpxFeature.title);
    assertTrue(gpx, gpx.contains("<name>Hut</name>"));
    assertEquals(3, count(gpx, "<wpt "));
    assertEquals(2, count(gpx, "<rtept "));
    assertTrue(gpx, gpx.contains("<name>E1</name>"));
    assertEquals(2, count(gpx, "<trkseg>"));
    // GPX 1.1 order: waypoints, then routes, then tracks
    assertTrue(gpx.indexOf("<wpt ") < gpx.indexOf("<rte>") && gpx.indexOf("<rte>") < gpx.indexOf("<trk>"));

    String kml = export(files, 0, StringResourceIds.core_button_open_with, KmlFeature.kmlLabel);
    assertTrue(kml, kml.contains("<kml"));
    assertTrue(kml, kml.contains("<name>Hut</name>"));
    assertTrue(kml, kml.contains("7.25,46.5"));
    assertTrue(kml, kml.contains("gx:MultiTrack"));

    files.isItemLongClickable(0);
    OpenedFiles.pick(StringResourceIds.core_button_open_with);
    OpenedFiles.pick(KmlFeature.kmzLabel);
    try (ZipFile kmz = new ZipFile(OpenedFiles.awaitSaved(exports))) {
      assertTrue(kmz.getEntry("doc.kml") != null);
    }
    ShadowDialog.getLatestDialog().dismiss();

    String dxf = export(files, 0, StringResourceIds.core_button_open_with, "DXF file");
    assertTrue(dxf, dxf.contains("POINT"));
    assertTrue(dxf, dxf.contains("Hut"));
    assertTrue(dxf, dxf.trim().endsWith("EOF"));
  }

  @Test
  public void aSetExportsAsCsvAndItsDetailsAsText() throws Exception {
    LandmarkItemsAdapter items = pressInFile("Huts");
    OpenedFiles.pick(StringResourceIds.core_button_export_as);
    OpenedFiles.pick(CsvTsvFeature.csvLabel + "\u2026");
    // the options dialog checks the columns that the points have values for
    OpenedFiles.ok();
    String[] lines = LandmarkFilesFixture.read(OpenedFiles.awaitSaved(exports)).split("\\n");
    ShadowDialog.getLatestDialog().dismiss();
    // a set's points are waypoints: their names and comments are offered and checked
    assertEquals("longitude, latitude, elevation (EGM96), date, name, comment", lines[0]);
    assertEquals("7.2, 46.4, 1200.0, 1970-01-02T00:00:00Z, \"Lodge A\", \"\"", lines[1]);
    // the second point has no elevation and no time: its cells stay empty
    assertEquals("7.3, 46.6, , , \"Lake\", \"\"", lines[2]);

    // the details report goes to the app's own exports folder
    exports = new File(AppEnvironment.paths.getExportsPath(true));
    String text = export(items, pressedRow, StringResourceIds.core_button_export_as, ResourceStrings.getString(StringId.core_explorer_name_file_typed_1p, "TXT/Text"));
    assertTrue(text, text.contains("Huts") && text.contains("trip.ldk"));
  }

  @Test
  public void aTracksPointsExportAsCsv() throws Exception {
    pressInFile("Walk");
    OpenedFiles.pick(StringResourceIds.core_button_export_as);
    OpenedFiles.pick(CsvTsvFeature.csvLabel + "\u2026");
    OpenedFiles.ok();
    String[] lines = LandmarkFilesFixture.read(OpenedFiles.awaitSaved(exports)).split("\\n");
    ShadowDialog.getLatestDialog().dismiss();
    assertEquals("longitude, latitude, elevation (EGM96), date", lines[0]);
    // one row a point, across both segments
    assertEquals(1 + 4, lines.length);
    assertEquals("7.0, 46.0, 1000.0, 2020-05-01T10:00:00Z", lines[1]);
    assertEquals("7.03, 46.03, 1060.0, 2020-05-01T10:03:00Z", lines[4]);
  }

  @Test
  public void aTracksStatisticsExportAsTextItsDetailsViewAsJpgAndItsProfileAsCsv() throws Exception {
    LandmarkItemsAdapter items = pressInFile("Walk");
    ShadowDialog.getLatestDialog().dismiss();
    exports = new File(AppEnvironment.paths.getExportsPath(true));
    String text = export(items, pressedRow, StringResourceIds.core_button_export_as, ResourceStrings.getString(StringId.core_explorer_name_file_typed_1p, "TXT/Text"));
    FilterResult stats = SegmentFilters.split(walk, FilterSettings.DEFAULT);
    assertTrue(text, text.contains(ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_length)));
    assertTrue(text, text.contains(AppEnvironment.getUnitSystem().getFormattedLength((double) stats.getLength())));

    Thread.sleep(600);
    items.isItemLongClickable(pressedRow);
    OpenedFiles.pick(StringResourceIds.core_button_details);
    // the details view's row of buttons opens the item's menu
    View details = selector.explorer.getContent().getSource(0).getView(0, null);
    IconButton more = OpenedFiles.find(OpenedFiles.find(details, ExplorerRowView.class), IconButton.class);
    // the events and file sections are opened, as their lines are to be in the image
    for (String title : new String[] {"EVENTS", "FILE"}) ExplorerDriver.click(ExplorerDriver.find(details, title));

    Thread.sleep(600);
    more.performClick();
    OpenedFiles.pick(StringResourceIds.core_button_export_as);
    OpenedFiles.pick(ResourceStrings.getString(StringId.core_explorer_name_file_typed_1p, "JPG/Image"));
    byte[] jpg = java.nio.file.Files.readAllBytes(OpenedFiles.awaitSaved(exports).toPath());
    Bitmap image = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
    ShadowDialog.getLatestDialog().dismiss();
    assertEquals(DisplayScale.scaleRound(420f), image.getWidth());
    // the statistics, events and file lines are drawn: no band of the image is left blank
    int blank = 0;
    for (int y = 0; y < image.getHeight(); y++) {
      int dark = 0;
      for (int x = 0; x < image.getWidth(); x++) if ((image.getPixel(x, y) & 0xff) < 128) dark++;
      blank = dark > 0 ? 0 : blank + 1;
      assertTrue("blank from row " + (y - blank), blank < 200);
    }
    // the profile is still offered after the image, by the menu of the details view shown again
    View exported = details;
    long end = System.currentTimeMillis() + 30_000;
    while ((details = selector.explorer.getContent().getSource(0).getView(0, null)) == exported && System.currentTimeMillis() < end) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    more = OpenedFiles.find(OpenedFiles.find(details, ExplorerRowView.class), IconButton.class);
    Thread.sleep(600);
    more.performClick();
    OpenedFiles.pick(StringResourceIds.core_button_export_as);
    OpenedFiles.pick(CsvTsvFeature.csvLabel);
    String[] rows = LandmarkFilesFixture.read(OpenedFiles.awaitSaved(exports)).split("\\n");
    assertTrue(rows[0], rows[0].startsWith(ResourceStrings.getString(StringResourceIds.atk_metadata_location_longitude)));
    assertEquals(1 + 4, rows.length);
    assertTrue(rows[1], rows[1].startsWith("7.0, 46.0, 0.0, 0.0, 1000.0, "));
    ShadowDialog.getLatestDialog().dismiss();
  }
}
