package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J42: typed coordinates in each location format the app registers at its start, and their text. */
@RunWith(RobolectricTestRunner.class)
public class LocationFormatsTest {

  /** The formats the app registers at its start. */
  @Before
  public void registerFormats() {
    Context context = RuntimeEnvironment.getApplication();
    AppBootstrap.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
  }

  private static Entity parse(String formatId, String text) {
    LocationFormat format = LocationFormats.findFormatById(formatId);
    assertNotNull(formatId, format);
    return format.getParser().parseLocation(text);
  }

  private static void assertPoint(String formatId, String text, double lon, double lat, double tolerance) {
    Entity e = parse(formatId, text);
    assertTrue(formatId + " '" + text + "' gave " + e, e instanceof Feature);
    AltitudePoint p = e.getNodeRef();
    assertEquals(formatId + " longitude", lon, p.getLongitude(), tolerance);
    assertEquals(formatId + " latitude", lat, p.getLatitude(), tolerance);
  }

  @Test
  public void typedCoordinatesParseInEachRegisteredSystem() {
    // Eiffel Tower, 48.858222 N 2.2945 E, in the built-in and the registered systems
    assertPoint("Wgs84_Deg", "48.858222 N 2.2945 E", 2.2945, 48.858222, 1e-6);
    assertPoint("Wgs84_Min", "N 48 51.4933 E 2 17.67", 2.2945, 48.858222, 1e-5);
    assertPoint("Wgs84_Sec", "48°51'29.6\"N 2°17'40.2\"E", 2.2945, 48.858222, 1e-4);
    assertPoint("Utm", "31U 448252 5411935", 2.2945, 48.858222, 1e-4);
    assertPoint("Mgrs", "31U DQ 48252 11935", 2.2945, 48.858222, 1e-4);
    assertPoint("geohash", "u09tunqgc", 2.2945, 48.858222, 1e-4);
    assertPoint("olc", "8FW4V75V+7Q", 2.2945, 48.858222, 1e-4);
    // OSGB 1936 and TM75 grid references, shifted to WGS84 (within a few metres)
    assertPoint("Osgb_Let", "NN 16671 71259", -5.003593, 56.796645, 5e-5);
    assertPoint("Osgb_Fig", "216671 771259", -5.003593, 56.796645, 5e-5);
    assertPoint("Ireland1965_Let", "O 15868 34570", -6.260826, 53.348897, 5e-5);
    // SK-42 Gauss-Kruger zone 1
    assertPoint("Sk42", "1448357 5414269", 2.2945, 48.858222, 1e-4);
    // Maidenhead square JN18du covers 2.25-2.333 E, 48.833-48.875 N
    Entity qth = parse("maidenhead", "JN18du");
    assertNotNull(qth);
    AltitudePoint centre = qth.getNodeRef();
    assertTrue(centre.getLongitude() >= 2.25 && centre.getLongitude() <= 2.34);
  }

  @Test
  public void primaryFormatsWriteThePoint() {
    GeoPoint eiffel = new GeoPoint(2.2945, 48.858222);
    assertEquals("48.858222°\u202fN 02.294500°\u202fE",
        LocationFormats.findCrs("Wgs84_Deg", false).formatPoint(eiffel));
    assertEquals("31U  448252  5411935", LocationFormats.findCrs("Utm", false).formatPoint(eiffel));
    assertEquals("31U DQ 48252 11935", LocationFormats.findCrs("Mgrs", false).formatPoint(eiffel));
    assertEquals("8FW4V75V+7Q", LocationFormats.findCrs("olc", false).formatPoint(eiffel));
    assertEquals("u09tunqgc", LocationFormats.findCrs("geohash", false).formatPoint(eiffel));
    AltitudePoint nevis = parse("Osgb_Let", "NN 16671 71259").getNodeRef();
    assertEquals("NN 16671 71259", LocationFormats.findCrs("Osgb_Let", false).formatPoint(nevis));
  }

  @Test
  public void badInputGivesNoLocation() {
    // (the same typed into the app's search: SearchGoToTest) an empty field, unknown grid letters
    assertNull(parse("geohash", ""));
    assertNull(parse("Osgb_Let", "IZ 16671 71259"));
  }

  @Test
  public void plusCodeWithAZeroBeforeADigitGivesNoLocation() {
    // only "00" pads a short code; "0W" is no digit pair (it gave the 20-degree cell of "8F")
    assertNull(parse("olc", "8F0W0000+"));
  }
}
