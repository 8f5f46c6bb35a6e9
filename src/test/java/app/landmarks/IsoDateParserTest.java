/*
 * Checks that IsoDateParser turns ISO timestamps into epoch milliseconds, both with a Z suffix and
 * with a numeric offset and fractional seconds, and that text it cannot parse gives 0.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timestamps of imported GPX and KML files. */
@RunWith(RobolectricTestRunner.class)
public class IsoDateParserTest {

  @Test
  public void parsesZuluAndOffsetTimes() {
    IsoDateParser parser = new IsoDateParser();
    assertEquals(1_000_000_000_000L, parser.parseDate("2001-09-09T01:46:40Z"));
    // The .500 fraction adds 500 ms to the value above.
    assertEquals(1_000_000_000_500L, parser.parseDate("2001-09-09T01:46:40.500Z"));
    // 03:46:40 at +02:00 is 01:46:40 UTC, so this gives the same instant as the Z form.
    assertEquals(1_000_000_000_000L, parser.parseDate("2001-09-09T03:46:40+02:00"));
    assertEquals(0L, parser.parseDate("not a date"));
  }
}
