/*
 * Builds .ldk stores in a temporary folder, writes data blocks under the root and under child
 * folders, closes each store and reopens it read-only to check titles, indices, uids and bytes.
 * The bytes helper makes a repeatable pattern from a length and a seed. write sends it through
 * Content.openOutput, and read collects it back through openInput, so each assertion compares
 * stored data against a freshly regenerated array. Every test opens its own file, so the tests
 * share no state.
 */
package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The .ldk container (DocumentStore over Archive2): folders and data kept across growth, reopening
 * and deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class LdkContainerTest {

  /** The format id that Archive gives DocumentStore for .ldk files. */
  private static final int LDK = 1279544122;

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Byte i is (i * 31 + seed) cut to a byte, so seed 1 gives 1, 32, 63 and so on. Different seeds
   * keep the blocks apart, and the same arguments always rebuild an equal array to compare
   * against.
   */
  private static byte[] bytes(int count, int seed) {
    byte[] data = new byte[count];
    for (int i = 0; i < count; i++)
      data[i] = (byte) (i * 31 + seed);
    return data;
  }

  /**
   * The test class is passed as openOutput's argument. There is no try/finally, so a failing write
   * leaves the stream open and fails the test.
   */
  private static void write(Content content, byte[] data) throws IOException {
    OutputStream out = content.openOutput(LdkContainerTest.class);
    out.write(data);
    out.close();
  }

  private static byte[] read(Content content) throws IOException {
    InputStream in = content.openInput();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[700];
    // The loop stops once read returns 0 or -1. A 5000-byte block takes eight reads: seven full
    // 700-byte buffers and one of 100.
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
    // The PrefStore's "name" entry is what getTitle returns after reopening.
    GroupNode trip = root.addChild(100, name);
    // Each getContent call yields a new data block in this folder. The two calls on trip end up at
    // indices 0 and 1, as the reads after reopening check.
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
    // getLastIndex equals the number of data blocks a folder holds: 1 for the root's single block,
    // 2 for trip's two.
    assertEquals(1, root2.getLastIndex());
    GroupNode trip2 = root2.getChild(0);
    assertEquals("Trip", trip2.getTitle());
    assertEquals(2, trip2.getLastIndex());
    assertArrayEquals(bytes(5000, 4), read(trip2.getContentAt(0)));
    assertArrayEquals(bytes(10, 2), read(trip2.getContentAt(1)));
    assertArrayEquals(bytes(500, 3), read(root2.getContentAt(0)));
    // The length is that of the rewrite (5000), not of the first 3000-byte write.
    assertEquals(5000, trip2.getContentAt(0).getLength());

    // Deleting the large data moves the later blocks down and shortens the file.
    long before = file.length();
    // flush on a block of the reopened store is the deletion step. Afterwards trip's remaining
    // block answers at index 0.
    trip2.getContentAt(0).flush();
    assertTrue(file.length() <= before - 5000);
    assertEquals(1, trip2.getLastIndex());
    assertArrayEquals(bytes(10, 2), read(trip2.getContentAt(0)));
    assertArrayEquals(bytes(500, 3), read(root2.getContentAt(0)));
    reopened.close();

    DocumentStore third = DocumentStore.openReadOnly(file, LDK);
    assertArrayEquals(bytes(10, 2), read(third.getRoot().getChild(0).getContentAt(0)));
    // A block's getName is the uid that getDataByUid resolves back to the same bytes.
    assertArrayEquals(bytes(500, 3), read(third.getDataByUid(third.getRoot().getContentAt(0).getName())));
    third.close();
  }

  @Test
  public void dataClosedTwiceKeepsItsBytes() throws IOException {
    DocumentStore store = DocumentStore.open(new File(folder.getRoot(), "twice.ldk"), LDK);
    Content data = store.getRoot().getContent();
    // The explicit close and the try-with-resources both close the stream, so it is closed twice.
    try (OutputStream out = data.openOutput(LdkContainerTest.class)) {
      out.write(bytes(100, 5));
      out.close();
    }
    assertArrayEquals(bytes(100, 5), read(data));
    store.close();
  }

  @Test
  public void foldersAfterAnEmptiedMiddleBlockStayReadable() throws IOException {
    File file = new File(folder.getRoot(), "chain.ldk");
    DocumentStore store = DocumentStore.open(file, LDK);
    GroupNode trip = store.getRoot().addChild(100, new PrefStore());
    // A folder's block holds 16 folders, so 33 take three chained blocks; the middle one is emptied.
    // Data written between them keeps the third block from sliding into the middle one's place.
    for (int i = 0; i < 33; i++) {
      trip.addChild(100, new PrefStore());
      // i == 16 is reached right after the seventeenth child, the first in the second block, is
      // added. The data therefore lands after the second block and before the third block exists,
      // which is created at i == 32.
      if (i == 16)
        write(trip.getChild(0).getContent(), bytes(100, 6));
    }
    // The uid of child 32, the only one in the third block.
    int last = trip.getChild(32).getUid();
    // Each deletion at index 16 shifts the next child down, so sixteen deletions remove the former
    // children 16 to 31: the whole second block.
    for (int i = 16; i < 32; i++)
      trip.getChild(16).delete();
    store.close();

    DocumentStore reopened = DocumentStore.openReadOnly(file, LDK);
    GroupNode trip2 = reopened.getRoot().getChild(0);
    // 33 - 16 = 17 children remain, and index 16 now holds the former child 32.
    assertEquals(17, trip2.getChildCount());
    assertEquals(last, trip2.getChild(16).getUid());
    reopened.close();
  }
}
