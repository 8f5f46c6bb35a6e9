package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * geo: URIs from other apps (J14): one without coordinates stands for the point 0,0; a malformed
 * one gives no target, and links that are not map links give none either.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoUriParserTest {

  @Test
  public void aGeoUriWithoutCoordinatesTargetsTheOrigin() {
    LocationTarget target = GeoUriParser.parseGeoUri("geo:,");
    assertNotNull(target);
    assertEquals(0.0, target.location.getLatitude(), 1e-9);
    assertEquals(0.0, target.location.getLongitude(), 1e-9);
    assertNull(target.label);
  }

  @Test
  public void malformedOrForeignUrisGiveNoTarget() {
    assertNull(GeoUriParser.parseGeoUri("geo:north-east"));
    assertNull(GeoUriParser.parseGoogleMapUri("https://example.org/somewhere"));
    assertNull(GeoUriParser.parseGeohashUri("https://example.org/u09tvw0"));
  }
}
