package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J52: a point Shapefile with its DBF attribute table. */
@RunWith(RobolectricTestRunner.class)
public class ShapefileImportTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** Two point records, (7.25 E, 46.5 N) and (7.3 E, 46.6 N). */
  private static byte[] pointShapes() {
    ByteBuffer b = ByteBuffer.allocate(100 + 2 * 28);
    b.order(ByteOrder.BIG_ENDIAN).putInt(0x270A);
    b.position(24);
    b.putInt((100 + 2 * 28) / 2);
    b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(1);
    b.position(100);
    double[][] points = {{7.25, 46.5}, {7.3, 46.6}};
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

  private LandmarkFilesFixture.Contents importShapes(byte[] dbf) throws Exception {
    File shp = LandmarkFilesFixture.write(tmp.getRoot(), "huts.shp", pointShapes());
    LandmarkFilesFixture.write(tmp.getRoot(), "huts.dbf", dbf);
    ShapeImportOptions options = new ShapeImportOptions("red");
    options.fields = new FieldType[] {FieldType.NAME};
    ShapefileImporter importer = new ShapefileImporter(LandmarkFilesFixture.CREATOR, options);
    File target = importer.resolveFile(LocalFile.forFile(shp), new FileEntry(tmp.getRoot().getPath() + "/"));
    return LandmarkFilesFixture.Contents.of(importer.write(LocalFile.forFile(shp), target, new NoOpProgress()));
  }

  @Test
  public void importsPointsWithTheirDbfNames() throws Exception {
    LandmarkFilesFixture.Contents read = importShapes(names(3, "Hut", "Lake"));
    assertEquals(2, read.waypoints.size());
    assertEquals("Hut", read.waypoints.get(0).getName());
    assertEquals(46.5, read.waypoints.get(0).getNodeRef().getLatitude(), 1e-6);
    assertEquals(7.25, read.waypoints.get(0).getNodeRef().getLongitude(), 1e-6);
    assertEquals("Lake", read.waypoints.get(1).getName());
  }

  @Test
  public void badDbfKeepsTheShapesAndBadShpFails() throws Exception {
    // a table of another dBase version is refused, the points come without attributes
    LandmarkFilesFixture.Contents read = importShapes(names(4, "Hut", "Lake"));
    assertEquals(2, read.waypoints.size());
    assertNull(read.waypoints.get(0).getTagMap().getValue("name"));

    File notShp = LandmarkFilesFixture.write(tmp.getRoot(), "other.shp", new byte[100]);
    try {
      new ShapefileImporter(LandmarkFilesFixture.CREATOR, new ShapeImportOptions(null))
          .write(LocalFile.forFile(notShp), new File(tmp.getRoot(), "other.shp.ldk"), new NoOpProgress());
      fail("a file without the Shapefile magic number must not import");
    } catch (ReadIoException expected) {
      // bad format
    }
  }
}
