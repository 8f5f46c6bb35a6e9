/*
 * Checks two encoders: StringUtils drops padding and line breaks ("hello" gives "aGVsbG8"), while
 * Base642 with flags 0 pads and ends with a newline. Both round-trip 200 bytes, and StringUtils
 * rejects a '*' with IllegalArgumentException.
 */
package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Base64 text the app stores and sends (StringUtils over Base642). */
@RunWith(RobolectricTestRunner.class)
public class Base64Test {

  @Test
  public void encodesAndDecodesWithTheFlagsTheAppUses() {
    assertEquals("aGVsbG8", StringUtils.encodeBase64("hello".getBytes(StandardCharsets.UTF_8)));
    assertEquals("aGVsbG8=\n", new String(Base642.encode("hello".getBytes(StandardCharsets.UTF_8), 0), StandardCharsets.US_ASCII));
    byte[] data = new byte[200];
    // The cast to byte wraps, so the data covers many byte values; for example, i = 37 gives 259,
    // which is stored as 3.
    for (int i = 0; i < data.length; i++)
      data[i] = (byte) (i * 7);
    assertArrayEquals(data, StringUtils.decodeBase64(StringUtils.encodeBase64(data)));
    assertArrayEquals(data, Base642.decode(Base642.encode(data, 0), 0));
    try {
      StringUtils.decodeBase64("a*b");
      fail("bad Base64 must throw");
    } catch (IllegalArgumentException expected) {
    }
  }
}
