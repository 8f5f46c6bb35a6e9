package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J52: a point Shapefile with its .prj projection and DBF attribute table, imported from the landmarks explorer. */
@RunWith(RobolectricTestRunner.class)
public class ShapefileImportTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  @Rule public TestRule menus = OpenedFiles.settledMenus();

  /** Two point records in UTM zone 32N on its central meridian: (9 E, 46.5 N) and (9 E, 46.6 N). */
  private static byte[] pointShapes() {
    ByteBuffer b = ByteBuffer.allocate(100 + 2 * 28);
    b.order(ByteOrder.BIG_ENDIAN).putInt(0x270A);
    b.position(24);
    b.putInt((100 + 2 * 28) / 2);
    b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(1);
    b.position(100);
    double[][] points = {{500000, 5149603.362}, {500000, 5160715.121}};
    for (int i = 0; i < points.length; i++) {
      b.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(10);
      b.order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(points[i][0]).putDouble(points[i][1]);
    }
    return b.array();
  }

  /** A dBase III table with one character column NAME. */
  private static byte[] names(int version, String... values) {
    ByteBuffer b = ByteBuffer.allocate(32 + 32 + 1 + values.length * 11 + 1).order(ByteOrder.LITTLE_ENDIAN);
    b.put((byte) version).put(new byte[] {120, 1, 1}).putInt(values.length).putShort((short) 65).putShort((short) 11);
    b.position(32);
    b.put("NAME".getBytes(StandardCharsets.US_ASCII));
    b.position(32 + 11);
    b.put((byte) 'C').putInt(0).put((byte) 10);
    b.position(64);
    b.put((byte) 0x0D);
    for (String value : values) {
      b.put((byte) ' ').put(String.format("%-10s", value).getBytes(StandardCharsets.US_ASCII));
    }
    b.put((byte) 0x1A);
    return b.array();
  }

  private static final String UTM32N = "PROJCS[\"WGS 84 / UTM zone 32N\",GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\","
      + "SPHEROID[\"WGS 84\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],"
      + "PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",9],"
      + "PARAMETER[\"scale_factor\",0.9996],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",0],"
      + "UNIT[\"metre\",1]]";

  /**
   * Imports huts.shp from the landmarks explorer's list of importable files: its menu's import
   * shows PrjDatumScreen, which takes the .prj's projection and the .dbf's columns; OK imports.
   */
  private LandmarkFilesFixture.Contents importShapes(byte[] dbf) throws Exception {
    return importShapes(pointShapes(), dbf);
  }

  private LandmarkFilesFixture.Contents importShapes(byte[] shp, byte[] dbf) throws Exception {
    File dir = tmp.newFolder();
    LandmarkFilesFixture.write(dir, "huts.shp", shp);
    LandmarkFilesFixture.write(dir, "huts.prj", UTM32N);
    LandmarkFilesFixture.write(dir, "huts.dbf", dbf);
    LandmarkItemsAdapter importables = OpenedFiles.importables(dir);
    File target = OpenedFiles.importFolderFile("huts.shp.ldk");
    importables.isItemLongClickable(0);
    OpenedFiles.pick(StringResourceIds.core_button_import);
    // the screen's location button names the .prj
    List<String> texts = OpenedFiles.awaitDialogText("HUTS.PRJ");
    assertTrue(texts.toString(), texts.contains("HUTS.PRJ"));
    OpenedFiles.ok();
    return OpenedFiles.awaitImported(target);
  }

  @Test
  public void importsProjectedPointsWithTheirDbfNames() throws Exception {
    LandmarkFilesFixture.Contents read = importShapes(names(3, "Hut", "Lake"));
    assertEquals(2, read.waypoints.size());
    assertEquals("Hut", read.waypoints.get(0).getName());
    assertEquals(46.5, read.waypoints.get(0).getNodeRef().getLatitude(), 1e-6);
    assertEquals(9, read.waypoints.get(0).getNodeRef().getLongitude(), 1e-6);
    assertEquals("Lake", read.waypoints.get(1).getName());
    assertEquals(46.6, read.waypoints.get(1).getNodeRef().getLatitude(), 1e-6);
  }

  /** A PointZ at (9 E, 46.5 N) 12.5 m below sea level keeps its altitude (it was dropped as no data). */
  @Test
  public void keepsAnAltitudeBelowSeaLevel() throws Exception {
    ByteBuffer b = ByteBuffer.allocate(100 + 8 + 36);
    b.order(ByteOrder.BIG_ENDIAN).putInt(0x270A);
    b.position(24);
    b.putInt((100 + 8 + 36) / 2);
    b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(11);
    b.position(100);
    b.order(ByteOrder.BIG_ENDIAN).putInt(1).putInt(18);
    b.order(ByteOrder.LITTLE_ENDIAN).putInt(11).putDouble(500000).putDouble(5149603.362).putDouble(-12.5).putDouble(0);
    AltitudePoint pier = importShapes(b.array(), names(3, "Pier")).waypoints.get(0).getNodeRef();
    assertTrue(pier.hasAltitude());
    assertEquals(-12.5, pier.getAltitudeWithGeoid(), 0.01);
  }

  @Test
  public void aBadDbfKeepsTheShapesAndABadShpIsReportedAsCorrupt() throws Exception {
    // a table of another dBase version is refused, the points come without attributes
    LandmarkFilesFixture.Contents read = importShapes(names(4, "Hut", "Lake"));
    assertEquals(2, read.waypoints.size());
    assertNull(read.waypoints.get(0).getTagMap().getValue("name"));

    // a file without the Shapefile magic number, opened in the app, is reported as corrupt
    File notShp = LandmarkFilesFixture.write(tmp.getRoot(), "other.shp", new byte[100]);
    OpenedFiles.open(notShp, "other.shp.ldk");
    String corrupt = ResourceStrings.getString(StringResourceIds.landmarks_explorer_dialog_load_error_corrupt);
    List<String> texts = OpenedFiles.awaitDialogText(corrupt);
    assertTrue(texts.toString(), texts.contains(corrupt));
  }
}
