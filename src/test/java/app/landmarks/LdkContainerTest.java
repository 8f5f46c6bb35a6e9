package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The .ldk container (DocumentStore over Archive2) and the waypoint record that the landmark
 * files are made of.
 */
@RunWith(RobolectricTestRunner.class)
public class LdkContainerTest {

  /** The format id that Archive gives DocumentStore for .ldk files. */
  private static final int LDK = 1279544122;

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static byte[] bytes(int count, int seed) {
    byte[] data = new byte[count];
    for (int i = 0; i < count; i++)
      data[i] = (byte) (i * 31 + seed);
    return data;
  }

  private static void write(Content content, byte[] data) throws IOException {
    OutputStream out = content.openOutput(LdkContainerTest.class);
    out.write(data);
    out.close();
  }

  private static byte[] read(Content content) throws IOException {
    InputStream in = content.openInput();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[700];
    for (int n; (n = in.read(buffer)) > 0; )
      out.write(buffer, 0, n);
    in.close();
    return out.toByteArray();
  }

  @Test
  public void containerKeepsFoldersAndDataAcrossGrowthReopenAndDeletion() throws IOException {
    File file = new File(folder.getRoot(), "store.ldk");
    DocumentStore store = DocumentStore.open(file, LDK);
    GroupNode root = store.getRoot();
    PrefStore name = new PrefStore();
    name.putString("name", "Trip");
    GroupNode trip = root.addChild(100, name);
    Content first = trip.getContent();
    write(first, bytes(3000, 1));
    Content second = trip.getContent();
    write(second, bytes(10, 2));
    Content top = root.getContent();
    write(top, bytes(500, 3));
    // Rewritten larger while other blocks follow it, so the data goes on in an addition.
    write(first, bytes(5000, 4));
    store.close();

    DocumentStore reopened = DocumentStore.openReadOnly(file, LDK);
    GroupNode root2 = reopened.getRoot();
    assertEquals(1, root2.getChildCount());
    assertEquals(1, root2.getLastIndex());
    GroupNode trip2 = root2.getChild(0);
    assertEquals("Trip", trip2.getTitle());
    assertEquals(2, trip2.getLastIndex());
    assertArrayEquals(bytes(5000, 4), read(trip2.getContentAt(0)));
    assertArrayEquals(bytes(10, 2), read(trip2.getContentAt(1)));
    assertArrayEquals(bytes(500, 3), read(root2.getContentAt(0)));
    assertEquals(5000, trip2.getContentAt(0).getLength());

    // Deleting the large data moves the later blocks down and shortens the file.
    long before = file.length();
    trip2.getContentAt(0).flush();
    assertTrue(file.length() <= before - 5000);
    assertEquals(1, trip2.getLastIndex());
    assertArrayEquals(bytes(10, 2), read(trip2.getContentAt(0)));
    assertArrayEquals(bytes(500, 3), read(root2.getContentAt(0)));
    reopened.close();

    DocumentStore third = DocumentStore.openReadOnly(file, LDK);
    assertArrayEquals(bytes(10, 2), read(third.getRoot().getChild(0).getContentAt(0)));
    assertArrayEquals(bytes(500, 3), read(third.getDataByUid(third.getRoot().getContentAt(0).getName())));
    third.close();
  }

  @Test
  public void containerRejectsAForeignSignature() throws IOException {
    File file = folder.newFile("other.ldk");
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
      out.writeInt(0x12345678);
      out.writeInt(1);
      out.writeLong(48);
    }
    try {
      DocumentStore.openReadOnly(file, LDK);
      fail("a file with a foreign signature was opened");
    } catch (IOException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("bad file format"));
    }
  }

  @Test
  public void waypointRecordReadsBackAndReportsTruncation() throws IOException {
    AltitudePoint point = new AltitudePoint(7.25, 46.5);
    point.setAltitudeMm(1234);
    point.setTimestamp(1_600_000_000_000L);
    Extensions attributes = new Extensions("Summit");
    attributes.putString("desc", "cairn");
    attributes.putDouble("heading", 12.5);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Feature.write(new DataOutputStream(out), new Feature(point, attributes));
    byte[] record = out.toByteArray();

    Feature read = Feature.readExtended(new DataInputStream(new ByteArrayInputStream(record)));
    assertEquals("Summit", read.getName());
    assertEquals("cairn", read.getExtensions().getDescription());
    assertEquals(12.5, read.getExtensions().getDouble("heading", 0), 0);
    assertEquals(point.getLonE7(), read.getLocation().getLonE7());
    assertEquals(point.getLatE7(), read.getLocation().getLatE7());
    assertEquals(1234, read.getLocation().getAltitudeMm());
    assertEquals(1_600_000_000_000L, read.getLocation().getTimestamp());

    try {
      Feature.readExtended(new DataInputStream(new ByteArrayInputStream(Arrays.copyOf(record, record.length - 3))));
      fail("a truncated record was read");
    } catch (EOFException e) {
      // expected
    }
  }
}
