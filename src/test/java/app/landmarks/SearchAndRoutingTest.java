package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.RoutingStandIn;
import server.What3WordsStandIn;

/** what3words search and auto-routing against the stand-in servers in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndRoutingTest {
  private What3WordsStandIn w3w;
  private RoutingStandIn router;

  @Before
  public void startServers() throws Exception {
    w3w = new What3WordsStandIn();
    AppEnvironment.registry.put(What3WordsSearcher.URL_KEY, w3w.start() + "/v3/convert-to-coordinates");
    router = new RoutingStandIn();
    AppEnvironment.registry.put("landmarks.creator.auto_routing.services.osrm.url", router.start() + "/route/v1/driving/");
  }

  @After
  public void stopServers() {
    w3w.stop();
    router.stop();
  }

  @Test
  public void what3wordsAddressGivesItsSquare() throws Exception {
    Feature found = new What3WordsSearcher().convert("apple.bridge.candle");
    assertNotNull(found);
    assertEquals(-89.296875, found.getNodeRef().getLatitude(), 1e-9);
    assertEquals(-165.234375, found.getNodeRef().getLongitude(), 1e-9);
    assertNull(new What3WordsSearcher().convert("apple.bridge"));
  }

  @Test
  public void osrmRouteRunsThroughBothPoints() throws Exception {
    RoutingService osrm = RoutingServices.forName("OSRM", new PrefStore());
    CategorySegmentData route = osrm.route(new GeoPoint(2.35, 48.85), new GeoPoint(2.36, 48.86));
    assertNotNull(route);
    assertEquals(3, route.size());
    assertEquals(2.36, route.pointAt(2).getLongitude(), 1e-9);
    assertEquals(48.86, route.pointAt(2).getLatitude(), 1e-9);
  }
}
