package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J43: the search dialog's "distance and bearing" and "distance" entries, typed against the map
 * centre, in the units the start registers.
 */
@RunWith(RobolectricTestRunner.class)
public class DistanceBearingSearchTest {
  private final AltitudePoint centre = new AltitudePoint(2.0, 48.0);

  @Before
  public void setUp() {
    Context context = RuntimeEnvironment.getApplication();
    AppBootstrap.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    PrefStore prefs = new PrefStore();
    prefs.putString("Core_Dist", "Metric");
    prefs.putString("Core_RefNorth", new TrueNorthBearing().getName());
    AppEnvironment.session.updateFrom(prefs);
  }

  @Test
  public void distanceAndBearingGiveThePointThere() {
    BearingSearchParser parser = new BearingSearchParser(() -> centre);
    LandmarkData line = (LandmarkData) parser.parseLocation("1000 90");
    assertEquals(2, line.size());
    AltitudePoint end = line.nodeAt(1);
    assertEquals(1000.0, centre.distanceTo(end), 5.0); // ellipsoid destination, spherical distance
    assertEquals(48.0, end.getLatitude(), 1e-3);
    assertTrue(end.getLongitude() > 2.013);

    // at most a metre away gives the centre itself
    Feature origin = (Feature) parser.parseLocation("0.5 45");
    assertEquals(0.0, centre.distanceTo(origin.getLocation()), 1e-6);

    // no numbers, or a distance without a bearing, find nothing
    assertNull(parser.parseLocation("north"));
    assertNull(parser.parseLocation("1000"));
  }

  @Test
  public void distanceAloneDrawsACircleAroundTheCentre() {
    AreData circle = (AreData) new DistanceSearchParser(() -> centre).parseLocation("500");
    assertTrue(circle.size() >= 36);
    for (int i = 0; i < circle.size(); i++) {
      assertEquals(500.0, centre.distanceTo(circle.nodeAt(i)), 2.5);
    }
  }
}
